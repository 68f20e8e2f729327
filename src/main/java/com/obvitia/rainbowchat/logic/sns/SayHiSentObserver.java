/*
 * Observer passed with a say-hi request; on update it shows the say-hi success message on the
 * friend-info activity, reached through the send listener and its click listener.
 */
package com.obvitia.rainbowchat.logic.sns;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.BitmapUtils;

import java.util.Observable;
import java.util.Observer;

class SayHiSentObserver implements Observer {

    final SayHiSendListener sendListener;

    SayHiSentObserver(SayHiSendListener sendListener1) {
        sendListener = sendListener1;
    }

    /**
     * The message is shown whatever argument comes with the update.
     */
    @Override
    public void update(Observable observable, Object data) {
        // 注意：这里的data在当前场景下没用，固不使用
        // 提示发送成功
        BitmapUtils.showMessage(sendListener.listener.activity, true,
                R.string.sns_friend_info_form_info_say_hi_successd, 0);
    }
}
