/*
 * Handles the send button of the say-hi dialog. Empty greeting text gives a warning toast;
 * otherwise it sends a temp-chat request to the friend shown on the screen, with SayHiSentObserver
 * receiving the update.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.content.DialogInterface;
import android.widget.TextView;

import com.obvitia.rainbowchat.logic.tchat.TempChatMessageSender;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.epc.common.util.ValueUtil;

class SayHiSendListener implements DialogInterface.OnClickListener {

    final SayHiClickListener listener;
    /**
     * The greeting field in the dialog, read again when send is tapped.
     */
    private final TextView greetView;

    SayHiSendListener(SayHiClickListener listener1, TextView greetTextTV) {
        this.listener = listener1;
        greetView = greetTextTV;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Only an empty string is rejected here, so whitespace-only text is still sent.
        if (ValueUtil.isEmpty(String.valueOf(greetView.getText()))) {
            WidgetUtils.showToastLong(listener.activity, "Please write something to say hello.",
                    WidgetUtils.ToastType.WARN);
        } else {
            // The observer is notified by the sender after the request goes out, and it shows the
            // success message.
            TempChatMessageSender.sendChatRequest(listener.activity,
                    listener.activity.friendEntity.getUser_uid(), // 被打招呼的用户id
                    listener.activity.friendEntity.getUser_mail(), // 被打招呼的用户邮箱
                    listener.activity.friendEntity.getNickname(), // 被打招呼的用户昵称
                    String.valueOf(greetView.getText()), new SayHiSentObserver(this));
        }
    }
}
