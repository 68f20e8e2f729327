/*
 * Main-thread handler that maps P2P event codes in msg.what onto the owning P2PCallController. It
 * starts audio when the peer accepts and stops the call with a toast when the peer hangs up. The
 * other known codes are only logged.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.android.widget.util.WidgetUtils;

import java.text.MessageFormat;

class P2PMessageHandler extends Handler {
    final P2PCallController owner;

    P2PMessageHandler(P2PCallController owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d(P2PCallController.TAG, "handler.handleMessage|current thread=" + Thread.currentThread());

        // The sender's account comes from the message bundle and is 0 when "fromAccount" is
        // absent.
        long extra = msg.getData().getLong("fromAccount", 0);

        // Codes other than 8, 29, 18, 20 and -2 fall to the default branch and are ignored.
        switch (msg.what) {
            // 对方同意了语音请求
            case 8:
                // 同意以后，进入通话状态
                owner.startAudio();
                // 取消麦克风静音和关闭声音
                owner.vcController.mMicphone = false;
                // Audio is started before both flags are cleared, so the call begins with the
                // microphone and sound not muted.
                owner.vcController.mSound = false;

                Log.d(P2PCallController.TAG, "DEBUG：" + extra + "接受了请求，语音通话中...");
                break;
            case 29://切换到语音通话
                Log.d(P2PCallController.TAG, extra + "已切换到语音通话！");
                break;
            case 18://对方关闭了本次语音聊天
                // Toast……
                RosterElementEntity mRee = MyApplication.getInstance(owner.activity).getChatService().findByUid("" + extra);
                // The roster is searched with the account as text, for example 10086 becomes
                // "10086". An unknown account puts an empty string in the message; otherwise the
                // nickname is followed by a space.
                WidgetUtils.showToast(owner.activity, MessageFormat.format(
                        owner.activity.getString(R.string.real_time_chat_has_been_end),
                        mRee == null ? "" : mRee.getNickname() + " "),
                        WidgetUtils.ToastType.INFO);
                // The peer ended the call. false is passed to stop().
                owner.stop(false);
                break;
            // Codes 20 and -2 only log; a failed P2P connection does not end the call here.
            case 20://P2P Ready
                Log.d(P2PCallController.TAG, "Promt: P2P is ok, enjoy it.");
                break;
            case -2://与对方p2p连接失败
                Log.d(P2PCallController.TAG, "DEBUG: 与对方p2p连接失败!");
                break;
            default:
                break;
        }

    }

}
