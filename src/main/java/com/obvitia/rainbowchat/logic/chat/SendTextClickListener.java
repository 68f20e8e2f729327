/*
 * Click handler that asks the chat activity to send the typed text, passing a ClearInputObserver
 * that empties the input afterwards.
 */
package com.obvitia.rainbowchat.logic.chat;

import android.view.View;

/**
 * 调用发送并在完成后清空输入框的动作监听器.
 */
class SendTextClickListener implements View.OnClickListener {
    final ChatActivity activity;

    SendTextClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendText(new ClearInputObserver(this));
    }
}
