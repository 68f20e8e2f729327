/*
 * Upload callback for image and voice rows, created by ChatMessageAdapter while an item is
 * pending. It sets the item's flags to 2 on start, 4 on failure and 3 on success, and updates the
 * row's status view and hint to match.
 */
package com.obvitia.rainbowchat.logic.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;

import java.util.Observer;

/**
 * 图片、语音文件发送回调类.
 */
class SendPicCallback implements ChatItem.StatusListener {
    
    private final ChatItem message;
    private final View statusView;
    private final TextView hintView;
    private final Context context;
    private final Observer observer;
    private final String localPath;
    private final String remotePath;
    
    SendPicCallback(ChatItem message, View statusView, TextView hintView, Context context
            , Observer observer, String localPath, String remotePath) {
        this.message = message;
        this.statusView = statusView;
        this.hintView = hintView;
        this.context = context;
        this.observer = observer;
        this.localPath = localPath;
        this.remotePath = remotePath;
    }

    @Override
    public void onStart() {
        message.setFlags(2);
        ChatMessageAdapter.setStatusVisibleWithHint(statusView, hintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
    }

    @Override
    public void onFailure() {
        // Only the flag changes here; the failed hint appears when the row is next bound.
        message.setFlags(4);
    }

    @Override
    public void onSuccess() {
        message.setFlags(3);
        
        ChatMessageAdapter.setStatusVisible(statusView, hintView, false);
        // A null observer skips the notification. The array order must match how ProgressObserver
        // reads it.
        if(observer != null)
            observer.update(null, new Object[]{localPath, remotePath});
    }
}
