/*
 * Opens a say-hi dialog from the friend-info screen, if checkTempChatAllowed(true, true) permits
 * it. The dialog inflates the greeting layout and wires its send button to SayHiSendListener,
 * passing along the greeting text view. Its cancel button is wired to DialogCancelListener.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;

import java.text.MessageFormat;

class SayHiClickListener implements View.OnClickListener {

    /**
     * Read by SayHiSendListener and SayHiSentObserver through this listener to reach the friend
     * entity and the context.
     */
    final FriendInfoFormActivity activity;

    SayHiClickListener(FriendInfoFormActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        // When the check fails, no dialog is built. The greeting view is found inside the inflated
        // layout and handed to the send listener, so the typed text can be read when send is
        // tapped.
        if (activity.checkTempChatAllowed(true, true)) {
            // 构建对话框视图内容
            View sayHiView = activity.getLayoutInflater().inflate(
                    R.layout.sns_friend_info_form_say_hi,
                    (LinearLayout) activity.findViewById(R.id.sns_friend_info_form_info_say_hi_LL));

            // 打招呼内容输入框
            TextView greetTextTV = (TextView) sayHiView
                    .findViewById(R.id.sns_friend_info_form_info_say_hi_greet);

            // 显示对话框
            new MessageDialogBuilder(activity).setTitle(
                    MessageFormat.format(activity.getResourceString(R.string.sns_friend_info_form_info_say_hi_title),
                            activity.friendEntity.getNickname())).setView(sayHiView).setPositiveButton(
                    activity.getResourceString(R.string.sns_friend_info_form_info_say_hi_send),
                    new SayHiSendListener(this, greetTextTV)).setNegativeButton(
                    activity.getResourceString(R.string.general_cancel), new DialogCancelListener(this)).show();
        }
    }
}
