/*
 * Background task that tells the friend's account that the pending outgoing call request is
 * cancelled, then reports the outcome on the main thread.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.content.Context;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.protocal.ChatPacketCodec;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowcore.common.util.task.BaseTask;
import com.selsatec.android.widget.util.WidgetUtils;

/**
 * 发起实时语音聊天取消的发送Task.
 */
class CancelRequestTask extends BaseTask {
    final CallOutDialog dialog;

    /**
     * 构造器.
     *
     * @param context
     */
    CancelRequestTask(CallOutDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Integer doInBackground(Object... values) {
        // The friend is looked up by uid again. A null result makes getUser_id() throw in
        // doInBackground(), so the friend must still be in the roster.
        RosterElementEntity mRee =
                MyApplication.getInstance(dialog.activity).getChatService().findByUid(dialog.friendId);

        // 最终发送的方法
        return ChatPacketCodec.sendPlainMessage(dialog.activity, mRee.getUser_id(),
                MyApplication.getInstance(dialog.activity).getCurrentUser().getUser_uid());
    }

    @Override
    protected void onPostExecute(Integer result) {
        // 0 means the send succeeded. showMessage() also stops the ringtone before showing the
        // cancelled text.
        if (result == 0) {
            dialog.showMessage(dialog.activity.getString(R.string.real_time_chat_request_canceled));
        } else {
            // On failure the log uses VideoCallOutActivity's name as the tag, and the user gets a
            // warning toast. The ringtone is not stopped here, although stopCalling() has already
            // stopped the player.
            Log.w(VideoCallOutActivity.class.getSimpleName(),
                    "Canceled request is failed to send.");
            WidgetUtils.showToast(dialog.activity,
                    dialog.activity.getString(R.string.real_time_chat_request_canceled_request_send_faild),
                    WidgetUtils.ToastType.WARN);
        }
    }
}
