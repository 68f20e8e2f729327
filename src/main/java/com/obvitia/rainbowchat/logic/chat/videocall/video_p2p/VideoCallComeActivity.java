/*
 * Shows the callee's incoming-call prompt: the caller's blurred avatar and nickname, a hint, a
 * ringtone, and accept and reject buttons. A 30-second AskTimeoutTimer runs from construction, and
 * a cancel observer is registered with the message receiver only between onResume and onPause.
 * Both exit paths go through stopRinging, which cancels the timer and stops the ringtone: finish()
 * also sends a refusal, while closeWithoutRefusal() does not.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.chat.render.AlertHelper;
import com.selsatec.android.CountdownTimer;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.epc.core.dto.DataFromServer;

import java.util.Observer;

/**
 * 语音/视频聊天时，被叫方收到邀请时显示的接听/拒绝页面。</br>
 * 未接听而结束本activity时会发送拒绝指令。
 */
public class VideoCallComeActivity extends DataLoadableActivity {
	private TextView nickNameView = null;
	private TextView hintView = null;
	private View acceptButton = null;
	private View rejectButton = null;

	ImageView avatarView = null;

	MediaPlayer ringPlayer = null;
	String friendId = null;

	private Observer statusObserver = new CancelAskObserver(this);

	/**
	 * 30000 ms, so the prompt times out 30 seconds after the activity object is created.
	 */
	private CountdownTimer timeoutTimer = new AskTimeoutTimer(this, 30000);

	private void sendRejectRequest() {
		new RefuseInviteTask(this, this).execute();
	}

	@Override
	protected DataFromServer queryData(String... params) {
		return null;
	}

	@Override
	protected void initDataFromIntent() {
		this.friendId = IntentFactory.getCallerId(getIntent());
	}

	@Override
	protected void refreshToView(Object _data) {
	}

	public void showMessage(String msg, boolean playSound) {
		if (playSound) {
			AlertHelper.playAlert(this);
		}
		this.hintView.setText(msg);
	}

	public void stopRinging(boolean accept) {
		// The timer is nulled after cancelling, so a second stopRinging call does not cancel it
		// again.
		if (timeoutTimer != null) {
			this.timeoutTimer.cancel();
			this.timeoutTimer = null;
		}

		// Errors from stopping the ringtone are ignored so that closing still goes on.
		try {
			if (ringPlayer != null) {
				ringPlayer.stop();
			}
		} catch (Exception e) {
		}

		// Only the refusing path sends a refusal; RefuseInviteTask runs asynchronously.
		if (!accept) {
			sendRejectRequest();
		}
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.video_call_come);
		setTitle(getResourceString(R.string.video_call_come_asking));

		this.nickNameView = (TextView) findViewById(R.id.video_call_come_friendNickNameView);
		this.hintView = (TextView) findViewById(R.id.video_call_come_hintView);
		this.acceptButton = findViewById(R.id.video_call_come_acceptBtn);
		this.rejectButton = findViewById(R.id.video_call_come_rejectBtn);
		this.avatarView = (ImageView) findViewById(R.id.voipcall_avatarView);

		new BlurredAvatarLoader(this, this, this.friendId, null, false, 120, 120)
				.load();

		this.nickNameView.setText(MyApplication.getInstance(this).getChatService()
				.findByUid(this.friendId).getNickname());

		showMessage(getResourceString(R.string.video_call_come_invite_to), false);

		ringPlayer = AlertHelper.startRingtone(this);

		// No server load on create; queryData returns null anyway.
		setLoadDataOnCreate(false);
	}

	@Override
	protected void initListeners() {
		this.acceptButton.setOnClickListener(new ServiceNotReadyClickListener(this));

		this.rejectButton.setOnClickListener(new CloseComeActivityListener(this));
	}

	/**
	 * Closes without sending a refusal, going straight to the parent finish so the overridden
	 * finish() is bypassed.
	 */
	public void closeWithoutRefusal() {
		stopRinging(true);

		super.finish();
	}

	@Override
	public void finish() {
		stopRinging(false);

		super.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyApplication.getInstance(this).getConnectionManager().getMessageReceiver()
				.setVideoCallCancelObserver(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.getInstance(this).getConnectionManager().getMessageReceiver()
				.setVideoCallCancelObserver(this.statusObserver);
	}
}
