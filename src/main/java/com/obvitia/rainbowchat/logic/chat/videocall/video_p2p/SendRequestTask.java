/*
 * Background task that sends the outgoing call request to the friend looked up by uid. On the main
 * thread it either waits for an answer or reports failure and closes the dialog.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.content.Context;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.protocal.ChatPacketCodec;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowcore.common.util.task.BaseTask;

/**
 * 执行发起实时语音聊天请求的发送逻辑.
 *
 */
class SendRequestTask extends BaseTask {
    final CallOutDialog dialog;

    /**
     * 构造器.
     *
     * @param context
     */
    SendRequestTask(CallOutDialog dialog, Context context) {
        // BaseTask gets the context; the dialog is kept for the lookup and the UI callbacks.
        super(context);
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Integer doInBackground(Object... values) {
        // The friend must be found by uid. A null result makes mRee.getUser_id() throw inside
        // doInBackground().
        RosterElementEntity mRee =
                MyApplication.getInstance(dialog.activity).getChatService().findByUid(dialog.friendId);

        // 最终实时请求发送的方法
        return ChatPacketCodec.sendVVDTOLegacy(dialog.activity,
                mRee.getUser_id(),
                MyApplication.getInstance(dialog.activity).getCurrentUser().getUser_uid(),
                false,
                -1);
    }

    @Override
    protected void onPostExecute(Integer result) {
        // 0 means the request left the device. Success only logs, and the dialog then waits for
        // ResponseObserver or the timeout.
        if (result == 0)
            Log.d(CallOutDialog.TAG, "Request has been sent out,please wait...");
        else {
            // showMessage() stops the ringtone and shows the failure text. dismiss() then tears
            // down and still sends a cancel request.
            dialog.showMessage(dialog.activity.getString(R.string.real_time_chat_request_send_faild));
            dialog.dismiss();
        }
    }
}
