/*
 * Incoming real-time call request dialog that shows the caller's nickname and blurred avatar,
 * rings, and offers accept and reject buttons. onCreate sets the static showing flag, binds the
 * views, starts the ringtone and registers an observer for the caller's cancel. The request ends
 * through dismiss, which also sends an abort to the caller, or through dismissAccepted, which does
 * not. Both stop the timeout timer and the ringtone and clear the flag.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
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

public class RealTimeVoiceRequestDialog extends Dialog {

	static final String TAG = RealTimeVoiceRequestDialog.class.getSimpleName();

	Activity activity = null;
	String friendId = null;
	private TextView nickNameView = null;

	private ViewGroup rejectButton = null;
	private ViewGroup acceptButton = null;

	ImageView avatarView = null;

	MediaPlayer ringPlayer = null;
	
	/**
	 * Static, so isRequestShowing answers for every dialog. It is set in onCreate and cleared in
	 * endRequest.
	 */
	private static boolean showing = false;
	
	//请求取消监听
	private Observer statusObserver = new RequestCancelObserver(this);
	
	/**
	 * Constructed with 30000. On timeout it dismisses the dialog, and that dismissal sends the
	 * abort.
	 */
	private CountdownTimer timeoutTimer = new RequestTimeoutTimer(this, 30000);

	public RealTimeVoiceRequestDialog(Activity activity, String friendId) {
		super(activity, R.style.MyDialog);
		this.activity = activity;
		this.friendId = friendId;
	}

	/**
	 * An unknown friend (null) is treated like an online one. Accept starts AcceptRequestTask with
	 * the [Accepted.] header; reject only dismisses, and dismiss sends the abort. An offline
	 * friend only gets a toast, and the dialog stays open.
	 */
	final void respond(boolean accept) {
        RosterElementEntity friend = MyApplication.getInstance(this.activity).getChatService().findByUid(this.friendId);

        String cmdheader = accept?"[Accepted.]":"[Refused.]";

        if(friend == null || friend.isOnline())
        {
            if(accept){
                new AcceptRequestTask(this, activity, cmdheader).execute();
            }else{
                this.dismiss();
            }

        }
        else
        {
            WidgetUtils.showToast(this.activity, this.nickNameView.getText()+" is offline.", WidgetUtils.ToastType.INFO);
        }
	}

	public static boolean isRequestShowing() {
		return showing;
	}

	private void init() {
		bindViews();
		bindListeners();
	}

	private void bindViews() {
		setContentView(R.layout.chatting_real_time_voice_request_come_dialog);

		setCanceledOnTouchOutside(false);

		this.nickNameView = (TextView) findViewById(R.id.chatting_real_time_voice_request_come_dialog_nickNameView);

		this.rejectButton = (ViewGroup) findViewById(R.id.chatting_real_time_voice_request_come_dialog_rejectBtn);
		this.acceptButton = (ViewGroup) findViewById(R.id.chatting_real_time_voice_request_come_dialog_acceptBtn);
		
		this.avatarView = (ImageView) findViewById(R.id.chatting_real_time_voice_request_come_dialog_target_avatarView);
		// Requested at 120 by 120; DialogAvatarLoadTask itself puts the blurred result on
		// avatarView.
		new DialogAvatarLoadTask(this, this.activity, this.friendId, null, false, 120, 120).load();

		RosterElementEntity friend = MyApplication.getInstance(this.activity).getChatService().findByUid(this.friendId);
		if(friend != null) {
			this.nickNameView.setText(friend.getNickname());
		}

		this.ringPlayer = AlertHelper.startRingtone(this.activity);
	}

	private void bindListeners() {
		this.rejectButton.setOnClickListener(new RejectClickListener(this));
		this.acceptButton.setOnClickListener(new AcceptClickListener(this));
	}

	private void sendAbortRequest() {
		new AbortRequestTask(this, this.activity).execute();
	}

	protected void onRejected() {
	}

	public void showMessage(String message){
		AlertHelper.stopRingtone(this.activity);
		WidgetUtils.showToast(this.activity, message, WidgetUtils.ToastType.INFO);
	}
	
	/**
	 * When finish is false, it also sends the abort through AbortRequestTask. The timer is nulled
	 * after cancelling, so a second call skips it. An exception from stopping the player is
	 * swallowed, so the flag is still cleared.
	 */
	public void endRequest(boolean finish)
	{
		if(this.timeoutTimer != null){
			this.timeoutTimer.cancel();
			this.timeoutTimer = null;
		}
		
		try {
            if(this.ringPlayer != null){
                this.ringPlayer.stop();
            }
        }catch (Exception e){

        }

		if(!finish){
			sendAbortRequest();
		}
		System.out.println("DDDDDDDDDDDD_finish时finishNotSendReject？"+finish);

		this.showing = false;
	}

	protected void onClosed() {
	}

	protected void onAccepted() {
	}

	protected void onDismissed() {
	}

	/**
	 * The observer is removed before endRequest, so a cancel that arrives during teardown no
	 * longer reaches this dialog.
	 */
	@Override
	public void dismiss() {
		removeStatusObserver();
		this.endRequest(false);
		
		super.dismiss();
		onDismissed();
	}
	
	protected void addStatusObserver()
	{
		MyApplication.getInstance(this.activity).getConnectionManager().getMessageReceiver().setVoiceCallCancelObserver(this.statusObserver);
	}
	
	protected void removeStatusObserver()
	{
		MyApplication.getInstance(this.activity).getConnectionManager().getMessageReceiver().setVoiceCallCancelObserver(null);
	}
	
	/**
	 * Used once the call is accepted. It does the same teardown as dismiss but sends no abort, and
	 * it runs onClosed instead of onDismissed.
	 */
	public void dismissAccepted()
	{
		removeStatusObserver();
		
		this.endRequest(true);
		
		super.dismiss();
		onClosed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.showing = true;

		init();
		
		addStatusObserver();
	}
}
