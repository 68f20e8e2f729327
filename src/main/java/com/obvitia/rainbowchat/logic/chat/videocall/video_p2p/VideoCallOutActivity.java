/*
 * Shows the caller's outgoing invitation screen while it waits for the callee. initViews registers
 * a ReceiveListener with the P2P controller, starts the ringtone and sends the invitation. An
 * InviteResponseObserver registered between onResume and onPause and a 30-second
 * InviteTimeoutTimer run alongside. endCall unregisters the listener, cancels the timer, stops the
 * ringtone and, unless told only to stop ringing, sends a cancel request: finish() sends it and
 * closeCall() does not.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.vc.iface.IReceiveEventListener;

import java.util.Observer;

/**
 * 语音/视频聊天中的主动发起方邀请界面。
 */
public class VideoCallOutActivity extends DataLoadableActivity {
	static final String TAG = VideoCallOutActivity.class.getSimpleName();

	private TextView nickNameView = null;
	private TextView hintView = null;
	private View endButton = null;

	ImageView avatarView = null;

	private MediaPlayer ringPlayer = null;
	String friendId = null;

	private Observer statusObserver = new InviteResponseObserver(this);

	/**
	 * 30000 ms, so the invitation times out 30 seconds after the activity object is created.
	 */
	private CountdownTimer timeoutTimer = new InviteTimeoutTimer(this, 30000);

	private ReceiveListener listener = null;

	private void sendInviteRequest() {
		new SendInviteTask(this, this).execute();
	}

	private void sendCancelRequest() {
		new CancelInviteTask(this, this).execute();
	}

	@Override
	protected DataFromServer queryData(String... params) {
		return null;
	}

	@Override
	protected void initDataFromIntent() {
		this.friendId = IntentFactory.getCalleeId(getIntent());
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

	public void endCall(boolean onlyStopRing) {
		// The P2P listener is removed first, so no further events are handled once the call is
		// ending.
		P2PManager.getInstance(this).getP2PController().unRegistryRequestEventListener(listener);

		if (timeoutTimer != null) {
			this.timeoutTimer.cancel();
			this.timeoutTimer = null;
		}

		try {
			if (ringPlayer != null) {
				ringPlayer.stop();
			}
		} catch (Exception e) {
		}

		// With onlyStopRing false a cancel request is sent asynchronously through
		// CancelInviteTask.
		if (!onlyStopRing) {
			sendCancelRequest();
		}
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.video_call_out);
		setTitle(getResourceString(R.string.video_call_out_inviting));

		this.nickNameView = (TextView) findViewById(R.id.video_call_out_friendNickNameView);
		this.hintView = (TextView) findViewById(R.id.video_call_out_hintView);
		this.endButton = findViewById(R.id.video_call_out_endBtn);
		this.avatarView = (ImageView) findViewById(R.id.voipcall_avatarView);

		new OutAvatarLoadTask(this, this, this.friendId, null, false, 120, 120)
				.load();

		this.nickNameView.setText(MyApplication.getInstance(this).getChatService()
				.findByUid(this.friendId).getNickname());

		// The listener is registered once here and removed only in endCall; pausing just mutes it.
		this.listener = new ReceiveListener(this);
		P2PManager.getInstance(this).getP2PController().registryRequestEventListener(listener);

		ringPlayer = AlertHelper.startRingtone(this);
		// The invitation is sent after the ringtone starts, once the listener is already
		// registered to see replies.
		sendInviteRequest();

		setLoadDataOnCreate(false);
	}

	@Override
	protected void initListeners() {
		this.endButton.setOnClickListener(new CloseOutActivityListener(this));
	}

	public void closeCall() {
		endCall(true);

		super.finish();
	}

	@Override
	public void finish() {
		endCall(false);

		super.finish();
	}

	@Override
	protected void onPause() {
		// 关闭监听器
		MyApplication.getInstance(this).getConnectionManager().getMessageReceiver()
				.setVideoCallOutObserver(null);

		// 关闭监听器
		if (listener != null) {
			// Paused through a flag instead of being unregistered, so it stays registered with the
			// P2P controller while the activity is in the background.
			this.listener.setPaused(true);
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		// 打开监听器
		MyApplication.getInstance(this).getConnectionManager().getMessageReceiver()
				.setVideoCallOutObserver(this.statusObserver);

		// 打开监听器
		if (listener != null) {
			this.listener.setPaused(false);
		}

		super.onResume();
	}

	/**
	 * Bridges P2P events to the main thread: each event becomes a Message for P2PStatusHandler
	 * unless the listener is paused.
	 */
	public static class ReceiveListener implements IReceiveEventListener {
		private boolean paused = false;
		private Activity activity = null;

		private Handler handler = null;

		public ReceiveListener(Activity context) {
			this.activity = context;
			this.handler = new P2PStatusHandler(this);
		}

		public void setPaused(boolean paused) {
			this.paused = paused;
		}

		@Override
		public void onReceiveEvent(int eventType, long identifier, byte[] data) {
			// The Message carries the event type in what, with the sender under "fromAccount" and
			// the payload under "detail"; events that arrive while paused are discarded.
			if (!this.paused) {
				Message message = new Message();
				message.what = eventType;
				Bundle bund = new Bundle();
				bund.putLong("fromAccount", identifier);
				bund.putByteArray("detail", data);
				message.setData(bund);
				handler.sendMessage(message);
			}
		}
	}
}
