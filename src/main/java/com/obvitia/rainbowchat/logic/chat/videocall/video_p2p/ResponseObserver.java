/*
 * Observer that CallOutDialog installs on the message receiver to get the peer's answer to an
 * outgoing call request, where 0 means refused, 1 means accepted, and any other value is treated
 * as unknown.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.util.Log;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.widget.util.WidgetUtils;

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

class ResponseObserver implements Observer {
    final CallOutDialog dialog;

    ResponseObserver(CallOutDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(final Observable observable, final Object data) {
        // data must be an Integer. A null makes the unboxing throw NullPointerException, and
        // another type throws ClassCastException.
        int response = (int) data;
        // 0代表被请求方不同意了
        if (response == 0) {
            dialog.showMessage(dialog.activity.getString(R.string.real_time_chat_request_be_refused));
            // 给出当前请求被取消的回调通知，子类要根据自己的情况作出反应哦
            dialog.onCancelled();
            // finishCall() closes without sending a cancel request, since the peer has already
            // answered.
            dialog.finishCall();
        } else if (response == 1) {
            dialog.showMessage(dialog.activity.getString(R.string.real_time_chat_request_be_agree));
            Log.d("BBBBBBBB", "\u597d\u53cb\u540c\u610f\u4e86\u4f60\u7684\u5b9e\u65f6\u8bed\u97f3\u804a\u5929\u8bf7\u6c42\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
            // 给出当前请求被接受的回调通知，子类要根据自己的情况作出反应哦
            dialog.onAccepted();
            // Same as the refusal path: the hook runs first, then finishCall() closes without a
            // cancel request.
            dialog.finishCall();
        } else {
            WidgetUtils.showToast(dialog.activity, MessageFormat.format(
                    "Obtained the feedback,but responseCode={0},unkown parameter!",
                    response));
            // An unknown code closes through dismiss(), which does send the cancel request.
            dialog.dismiss();
        }
    }
}
