/*
 * Dialog shown while an outgoing call request waits for an answer. On create it builds the views,
 * starts a blurred avatar load, shows the friend's nickname, registers a ReceiveListener with the
 * P2P controller, starts the ringtone, sends the request through SendRequestTask and then installs
 * ResponseObserver on the message receiver. It can close in two ways. finishCall() is used after
 * the peer has answered, and dismiss() is used for everything else (end button, timeout, send
 * failure, unknown reply). Both unregister the observer and stop the ringing and the timer. Only
 * dismiss() also sends a cancel request to the server.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.render.AlertHelper;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.android.CountdownTimer;
import com.selsatec.android.widget.util.WidgetUtils;

import java.util.Observer;

public class CallOutDialog extends Dialog {

    /**
     * Also used as the log tag by SendRequestTask.
     */
    final static String TAG = CallOutDialog.class.getSimpleName();
    /**
     * activity and friendId are package-visible because the helper tasks and listeners read them
     * directly.
     */
    Activity activity = null;
    String friendId = null;
    private TextView nickNameView = null;
    private View endButton = null;
    /**
     * Package-visible so that BlurAvatarLoader.onAvatarLoaded can set the blurred image.
     */
    ImageView avatarView = null;
    private MediaPlayer mediaPlayer = null;
    /**
     * Installed on the message receiver in registerResponseObserver() and replaced with null in
     * unregisterResponseObserver().
     */
    private Observer responseObserver = new ResponseObserver(this);
    /**
     * 30 * 1000 = 30000 ms; onTimeout() of this timer calls dismiss(), which also sends the cancel
     * request.
     */
    private CountdownTimer timeoutTimer = new RequestTimeoutTask(this, 30 * 1000);
    /**
     * Stays null until initViews() runs, which is why the register and unregister methods check it
     * for null.
     */
    private VideoCallOutActivity.ReceiveListener eventListener = null;

    public CallOutDialog(Activity activity, String friendId) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        this.friendId = friendId;
    }

    /**
     * initViews() must run first, because bindEndButton() puts its listener on the endButton that
     * initViews() looks up.
     */
    private void setUp() {
        this.initViews();
        this.bindEndButton();
    }

    /**
     * Besides building views, this starts the ringtone and sends the call request, so it must run
     * only once per dialog.
     */
    private void initViews() {
        this.setContentView(R.layout.chatting_real_time_voice_request_out_dialog);
        this.setCanceledOnTouchOutside(false);

        this.nickNameView = (TextView) findViewById(R.id.chatting_real_time_voice_request_out_dialog_nickNameView);

        // The lookup is cast to ViewGroup but stored as a plain View, because only a click
        // listener is needed.
        this.endButton = (ViewGroup) findViewById(R.id.chatting_real_time_voice_request_out_dialog_end_btn);

        // avatarView must be assigned before the loader below starts, because the loader's
        // callback writes into this field and not into the null ImageView it is given.
        this.avatarView = (ImageView) this
                .findViewById(R.id.chatting_real_time_voice_request_out_dialog_target_avatarView);

        (new BlurAvatarLoader(this, activity, this.friendId, null, false, 120, 120)).load();

        //----------------------------------------------------------- 获取被呼叫方的昵称显示在UI上
        RosterElementEntity mRee = MyApplication.getInstance(this.activity).getChatService().findByUid(friendId);
        // If the friend is not in the roster, the nickname view keeps its layout text.
        if (mRee != null)
            nickNameView.setText(mRee.getNickname());
        //----------------------------------------------------------- end

        this.eventListener = new VideoCallOutActivity.ReceiveListener(activity);
        // The same listener object is unregistered in stopCalling(), so the field must keep this
        // instance.
        P2PManager.getInstance(activity)
                .getP2PController()
                .registryRequestEventListener(eventListener);

        // The returned player is stopped in stopCalling(); showMessage() stops the ringtone
        // separately through AlertHelper.
        this.mediaPlayer = AlertHelper.startRingtone(this.activity);

        // 发送实时语音聊天请求
        this.sendRequest();
    }

    private void sendRequest() {
        new SendRequestTask(this, this.activity).execute();
    }

    private void cancelRequest() {
        new CancelRequestTask(this, this.activity).execute();
    }

    /**
     * 请求被取消时要做的。
     */
    protected void onCancelled() {
    }

    /**
     * Stops the ringtone before the toast, so every status message also silences the ringing.
     */
    public void showMessage(String msg) {
        // 停止播放铃声
        AlertHelper.stopRingtone(this.activity);
        // Toast
        WidgetUtils.showToast(this.activity, msg, WidgetUtils.ToastType.INFO);
    }

    /**
     * Shared teardown for dismiss() and finishCall(). It unregisters the control listener, cancels
     * the timer, stops the player, and only when isCallAccepted is false sends the cancel request.
     */
    public void stopCalling(boolean isCallAccepted) {
        // 终止接收语音控制指令
        P2PManager.getInstance(activity)
                .getP2PController().unRegistryRequestEventListener(eventListener);

        // The field is set to null after cancel, so a second stopCalling() call skips the timer.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        // Any exception from stopping the player is caught and ignored, so teardown continues to
        // the cancel step.
        try {
            if (mediaPlayer != null)
                mediaPlayer.stop();
        } catch (Exception e) {
        }
        // 本次语音通话失败(非语音通话已建立情况下)时，要告诉服务器取消之前的请求
        if (!isCallAccepted) {
            this.cancelRequest();
        }
    }

    /**
     * Empty hook; ResponseObserver calls it just before finishCall() when the peer accepts.
     */
    protected void onAccepted() {
    }

    /**
     * Also unpauses the ReceiveListener, which stays paused while the observer is removed.
     */
    protected void registerResponseObserver() {
        // 增加本次请求的“被响应事件”的观察者
        MyApplication.getInstance(this.activity).getConnectionManager().getMessageReceiver().setVoiceCallOutObserver(responseObserver);

        if (this.eventListener != null)
            this.eventListener.setPaused(false);
    }

    protected void unregisterResponseObserver() {
        MyApplication.getInstance(this.activity).getConnectionManager().getMessageReceiver().setVoiceCallOutObserver(null);

        if (this.eventListener != null)
            this.eventListener.setPaused(true);
    }

    /**
     * Every close except finishCall() comes through here and so sends a cancel request, for
     * example from the end button, a timeout or a failed send.
     */
    @Override
    public void dismiss() {
        this.unregisterResponseObserver();
        this.stopCalling(false);

        super.dismiss();
    }

    /**
     * Calls super.dismiss() directly so the overridden dismiss() is bypassed and no cancel request
     * is sent after the peer has answered.
     */
    public void finishCall() {
        this.unregisterResponseObserver();
        this.stopCalling(true);

        super.dismiss();
    }

    protected void bindEndButton() {
        this.endButton.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * registerResponseObserver() must come after setUp(), since setUp() creates the eventListener
     * it unpauses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setUp();
        this.registerResponseObserver();
    }

}
