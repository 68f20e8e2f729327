/*
 * Observer handed to sendText. When notified, it empties the chat activity's message input,
 * reaching the activity through the owning send listener.
 */
package com.obvitia.rainbowchat.logic.chat;

import java.util.Observable;
import java.util.Observer;

class ClearInputObserver implements Observer {
    final SendTextClickListener parent;

    ClearInputObserver(SendTextClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void update(Observable observable, Object data) {
        parent.activity.msgEdit.setText("");
    }
}
