/*
 * Click handler that finishes the chat activity it was given. The clicked view is not used.
 */
package com.obvitia.rainbowchat.logic.chat;

import android.view.View;

/**
 * 关闭聊天界面的动作监听器.
 */
class CloseChatClickListener implements View.OnClickListener {
    final ChatActivity activity;

    CloseChatClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
