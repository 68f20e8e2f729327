package com.obvitia.rainbowchat.logic.chat;

import android.widget.AbsListView;

/**
 * 聊天消息列表的滚动监听器.
 */
class ChatScrollListener implements AbsListView.OnScrollListener {
    final ChatMessageAdapter adapter;

    ChatScrollListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // While the first row is at the top, nothing changes, so a list that fits on one screen
        // keeps its previous atBottom.
        if (firstVisibleItem != 0) {
            // Example: first 5, 10 visible, 15 total shows the last row. atBottom is set and
            // onScrolledToBottom runs on every such callback.
            if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                adapter.setAtBottom(true);
                adapter.onScrolledToBottom();
            }
            else {
                adapter.setAtBottom(false);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
