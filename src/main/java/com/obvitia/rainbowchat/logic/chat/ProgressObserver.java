/*
 * Passes a finished upload on to the adapter. SendPicCallback hands over an array holding the
 * local path and then the remote name, and update forwards both, with the stored message type, to
 * onSendUpdate.
 */
package com.obvitia.rainbowchat.logic.chat;

import java.util.Observable;
import java.util.Observer;

/**
 * 发送完成观察者.
 */
class ProgressObserver implements Observer {
    final ChatMessageAdapter adapter;
    private final int index;

    ProgressObserver(ChatMessageAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void update(Observable observable, Object arg) {

        // The argument must be an array of at least two strings in that order; any other shape
        // makes the casts fail.
        Object data[] = (Object[]) arg;
        final String filepath = (String) (data[0]);
        final String remoteUrl = (String) data[1];

        adapter.onSendUpdate(index, filepath, remoteUrl);
    }
}
