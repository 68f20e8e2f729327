/*
 * Countdown used by CallOutDialog to give up on an unanswered call request.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.CountdownTimer;
import com.selsatec.android.widget.util.WidgetUtils;

class RequestTimeoutTask extends CountdownTimer {
    final CallOutDialog dialog;

    RequestTimeoutTask(CallOutDialog dialog, int milliSeconds) {
        // The duration is passed through unchanged; CallOutDialog passes 30000 ms.
        super(milliSeconds);
        this.dialog = dialog;
    }

    @Override
    protected void onTimeout() {
        // 如果超时，提示一下，并退出当前界面
        WidgetUtils.showToastLong(dialog.activity, dialog.activity
                        .getString(R.string.real_time_chat_request_timeout),
                WidgetUtils.ToastType.WARN);
        // Goes through CallOutDialog.dismiss(), so a timeout also sends the cancel request to the
        // server.
        dialog.dismiss();
    }
}
