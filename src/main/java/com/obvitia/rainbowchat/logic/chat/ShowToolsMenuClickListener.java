/*
 * Click handler that shows the chat activity's tools menu, passing it the clicked view.
 */
package com.obvitia.rainbowchat.logic.chat;

import android.view.View;

/**
 * 显示工具菜单的动作监听器.
 */
class ShowToolsMenuClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ShowToolsMenuClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toolsMenu.show(v);
    }
}
