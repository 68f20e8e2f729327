/*
 * Drives an in-chat real-time voice call over the P2P layer and shows its panel, timer and end
 * button in the host activity. showHint sets up audio and sends an accept or a connection request.
 * On success it marks the call active, starts the timer and registers this object for login and
 * peer events; stop undoes these steps. Peer events reach onReceiveEvent and are forwarded to a
 * Handler. The active flag is static, so every instance shares it.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.video.VideoPanel;
import com.selsatec.android.widget.ElapsedTimer;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;
import com.vc.core.P2PController;
import com.vc.demo.activity.AccountManager;
import com.vc.iface.ILoginEventListener;
import com.vc.iface.IReceiveEventListener;
import com.vc.util.NetworkUtil;

public class P2PCallController extends RealTimeVoiceProvider implements VideoPanel, IReceiveEventListener {

    static final String TAG = P2PCallController.class.getSimpleName();

    /**
     * Set only after a successful action in showHint and cleared in stop.
     */
    private static boolean isCalling = false;//是否正在进行通话

    private long friendAccount;
    private boolean isIncoming;//是否是传入电话
    /**
     * Sent with every receiveAction and requestAction call; nothing here changes it from 1.
     */
    private int chatType = 1;

    TextView timerView = null;
    private ViewGroup subLayout = null;
    private Button endButton = null;
    private ElapsedTimer timer = null;
    private VoiceLoginListener voiceLoginListener = null;

    /**
     * Created as the object is built, so it uses the Looper of the constructing thread.
     * onReceiveEvent posts every peer event to it.
     */
    private Handler handler = new P2PMessageHandler(this);

    /**
     * Tears down what a successful showHint set up. When waitRemoteHangup is true, it also sends
     * closeAction from AccountManager.myAccount to friendAccount before this object stops
     * listening for requests.
     */
    final void stop(boolean waitRemoteHangup){
        Log.d(TAG,"RealTimeVoiceWrapper.stop begin");

        //隐藏通话面板
        subLayout.setVisibility(View.GONE);

        // Hands login events back to P2PManager's listener, which showHint replaced on success.
        P2PController.getInstance().setLoginEventListener(P2PManager.getInstance(activity).loginListener); //不再监听登陆事件

        //释放p2p连接
        if(waitRemoteHangup){
            P2PManager.getInstance(activity).getP2PController().closeAction(AccountManager.myAccount,friendAccount,1);
        }
        //取消接听监听
        if (P2PManager.getInstance(activity).getP2PController() != null) {
            P2PManager.getInstance(activity).getP2PController().unRegistryRequestEventListener(this);
        }

        //释放音视频资源
        releaseAudio();
        // This is cleared only after releaseAudio, so isCallActive() stays true while audio is
        // being torn down.
        isCalling = false;

        //取消计时器
        timer.stop();

        Log.d(TAG,"RealTimeVoiceWrapper.stop end");
    }

    public static boolean isCalling() {
        return isCalling;
    }

    /**
     * Views and listeners are bound at construction, so the activity's layout must already contain
     * the realtime voice panel views; otherwise the lookups return null.
     */
    public P2PCallController(Activity activity) {
        super(activity);
        this.voiceLoginListener = new VoiceLoginListener();

        this.initViews();
        this.initListeners();
    }

    private void initViews() {
        this.timerView = (TextView) activity.findViewById(R.id.chatting_list_view_realtime_voice_timerView);
        this.subLayout = (ViewGroup) activity.findViewById(R.id.chatting_list_view_realtime_voice_opr_sublayout);
        this.endButton = (Button) activity.findViewById(R.id.chatting_list_view_realtime_voice_endBtn);

        this.timer = new StatusTextTask(this, activity);
    }

    private void initListeners() {
        this.endButton.setOnClickListener(new ActionClickListener(this));
    }

    @Override
    public void endCall(boolean waitRemoteHangup) {
        // While a call is active, this ends it. With no active call it does nothing.
        if(this.isCallActive())
        {
            stop(waitRemoteHangup);
        }
    }

    /**
     * friendID must be a numeric string, because Long.parseLong throws NumberFormatException
     * otherwise. When isIncoming is true, the call is answered with receiveAction and audio starts
     * at once. Otherwise requestAction is sent and only the microphone and sound flags are
     * switched on.
     */
    @Override
    public void showHint(boolean isIncoming, String friendID, int chatType) {
        this.isIncoming = isIncoming;
        this.friendAccount = Long.parseLong(friendID);

        //初始化音视频环境
        initAudio();

        int result;
        if (isIncoming) {
            // 发送确认包
            result = P2PManager.getInstance(activity).getP2PController().receiveAction(AccountManager.myAccount, this.friendAccount, NetworkUtil.getApn(activity), this.chatType, 0);
            //启动音频
            if (!startAudio()) {
                // A failed audio start only produces this toast; the call still goes ahead when
                // receiveAction returned 0.
                Toast.makeText(activity, "audioStart fail!", Toast.LENGTH_LONG).show();
            }
        } else {
            // 发送连接申请
            result = P2PManager.getInstance(activity).getP2PController().requestAction(AccountManager.myAccount, this.friendAccount, NetworkUtil.getApn(activity), this.chatType);

            //设置默认状态
            vcController.mMicphone = true;
            vcController.mSound = true;
        }
        // Any non-zero code from either action undoes initAudio, leaves isCalling false and
        // registers nothing, so endCall will then do nothing.
        if (result != 0) {
            Log.e(TAG, "Request or receive fail,errorCode=" + result);
            Log.e(TAG, "action fail, chatType=" + this.chatType);
            releaseAudio();
        } else {
            this.isCalling = true;
            this.subLayout.setVisibility(View.VISIBLE);

            //开始计时
            this.timer.start();

            //设置登陆监听
            P2PController.getInstance().setLoginEventListener(this.voiceLoginListener);
            //设置接听监听
            P2PManager.getInstance(activity).getP2PController().registryRequestEventListener(this);
        }
    }

    @Override
    public boolean isCallActive() {
        return isCalling();
    }

    @Override
    public ViewGroup getVideoContainer() {
        return this.subLayout;
    }

    /**
     * Asks the user before ending, and shows no dialog when no call is active. The yes button gets
     * a DialogConfirmListener that carries waitRemoteHangup; the no button is given a null
     * listener.
     */
    public void confirmEndCall(final boolean waitRemoteHangup) {
        if (isCallActive()) {
            new MessageDialogBuilder(activity).setTitle(activity.getString(R.string.general_prompt)).setMessage(activity.getString(R.string.real_time_chat_end_chatting)).setPositiveButton(R.string.general_yes, new DialogConfirmListener(this, waitRemoteHangup)).setNegativeButton(activity.getString(R.string.general_no), null).show();
        }
    }

    /**
     * Packs the event id as what, the sender under fromAccount and the payload under detail, then
     * hands the message to handler instead of handling it here.
     */
    @Override
    public void onReceiveEvent(int eventId, long fromAccount, byte[] data) {
        Message msg = new Message();
        msg.what = eventId;
        Bundle bundle = new Bundle();
        bundle.putLong("fromAccount", fromAccount);
        bundle.putByteArray("detail", data);
        msg.setData(bundle);
        this.handler.sendMessage(msg);
    }

    private class VoiceLoginListener implements ILoginEventListener {
        private VoiceLoginListener() {
        }

        @Override
        public void onLoginSucc(long account, byte[] data) {
            Log.i(TAG, "【VV1_for_RealtimeVoice】上报服务器成功（后台登陆重试）.");
            // Storing the new account matters because closeAction in stop and later requests read
            // AccountManager.myAccount.
            AccountManager.myAccount = account;

            if (isCalling()) {
                NetworkUtil.isNetSupport(activity);
            }
        }

        @Override
        public void onLoginFail(long account, byte[] data) {
            Log.e(TAG, "【VV1_for_RealtimeVoice】上报服务器失败（后台登陆重试）!");
        }
    }
}
