/*
 * Starts a chat with the friend shown on FriendInfoFormActivity, if checkTempChatAllowed(true,
 * false) permits it. If the chat service already holds the friend's uid, a normal chat opens;
 * otherwise a temp chat opens with the uid, nickname and mail.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.view.View;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.locale.IntentFactory;

class StartChatClickListener implements View.OnClickListener {

    final FriendInfoFormActivity activity;

    StartChatClickListener(FriendInfoFormActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        if (activity.checkTempChatAllowed(true, false)) {
            // The null check means a missing chat service leads to a temp chat rather than a
            // crash.
            if (MyApplication.getInstance(activity).getChatService() != null
                    && MyApplication.getInstance(activity).getChatService().containsUid(
                            activity.friendEntity.getUser_uid())) {
                // A known contact only needs the uid; other details come from existing data.
                activity.startActivity(IntentFactory.createChatIntent(activity,
                        activity.friendEntity.getUser_uid()));
            } else {
                // A temp chat is given nickname and mail, since this person may not be on the
                // contact list.
                activity.startActivity(IntentFactory.createTempChatIntent(activity,
                        activity.friendEntity.getUser_uid(), activity.friendEntity.getNickname(),
                        activity.friendEntity.getUser_mail()));
            }
        }
    }
}
