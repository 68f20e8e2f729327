/*
 * Click handler that runs the friend search task for the activity's current chat partner uid.
 * ChatMessageAdapter uses the same task and arguments for taps on the partner's avatar.
 */
package com.obvitia.rainbowchat.logic.chat;

import android.view.View;

import com.obvitia.rainbowchat.logic.sns.FindFriendFormActivity_all;

/**
 * 查找聊天对象信息的动作监听器.
 */
class FindFriendClickListener implements View.OnClickListener {
    final ChatActivity activity;

    FindFriendClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new FindFriendFormActivity_all.EmailOrUidSearchTask(activity).execute(false, null, activity.friendUid);
    }
}
