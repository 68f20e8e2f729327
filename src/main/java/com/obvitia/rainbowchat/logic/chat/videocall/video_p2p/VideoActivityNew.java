/*
 * Runs the in-call screen of a peer-to-peer voice or video call on top of VideoActivity. onCreate
 * reads the intent, builds views and listeners, and sets up the remote and local surfaces. It then
 * either answers the call (receiveAction plus audioStart) or places it (requestAction), and on
 * success registers itself for P2P events. Those events arrive through onReceiveEvent, are dropped
 * while paused, and are otherwise posted to messageHandler for the main thread. onResume and
 * onPause attach and detach the login listener, the call listener, the scene command observer and
 * the wake lock as a pair; onDestroy closes the call with the current chatType and stops the
 * timer.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.Prefs;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.render.AlertHelper;
import com.obvitia.rainbowchat.logic.chat.render.AvatarLoader;
import com.obvitia.rainbowchat.logic.chat.render.CallRequestHelper;
import com.obvitia.rainbowchat.logic.chat.session.SceneCmdExecuteProxy;
import com.obvitia.rainbowchat.logic.chat.session.SceneCmdObserver;
import com.obvitia.rainbowchat.logic.chat.video.ToolsPanelController;
import com.obvitia.rainbowchat.logic.chat.video.VideoCallListener;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.android.app.ActivityRegistry;
import com.selsatec.android.widget.BaseTimerTask;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;
import com.vc.activity.VideoActivity;
import com.vc.demo.activity.AccountManager;
import com.vc.iface.IReceiveEventListener;
import com.vc.util.NetworkUtil;

import java.text.MessageFormat;
import java.util.Observer;

public class VideoActivityNew extends VideoActivity implements VideoCallListener, IReceiveEventListener {
	static final String TAG = VideoActivityNew.class.getSimpleName();

	/** 此变量作用是标识当前通话界面是否已经启动/运行 */
	private static boolean running = false;

	private Context appContext;

	private boolean mReceive;
	private long toAccount;
	/**
	 * 1 for voice and 2 for video, the values switchChatMode writes; parseIntent finishes the
	 * screen on any other value read from the intent.
	 */
	private int chatType = 0;

	/**
	 * Set in onPause and cleared in onResume; onReceiveEvent drops events while it is true.
	 */
	private boolean paused = false;

	private PowerManager pManager = null;
	private PowerManager.WakeLock pmLock = null;

	private LoginListener loginListener = new LoginListener();

	/** 视频/语音切换按钮 */
	private ToggleButton videoSwitchButton = null;
	/** 挂断按钮 */
	private Button exitButton = null;
	/**
	 * Decimal text of toAccount, built in parseIntent; for example toAccount 1024 gives "1024",
	 * which is then used for roster lookups.
	 */
	String friendId = null;

	/** 提示消息栏 */
	private TextView hintView = null;
	/** 语音模式下的布局 */
	private ViewGroup voiceOnlyLayout = null;
	/** 视频模式下的布局 */
	private ViewGroup voiceAndVideoLayout = null;
	boolean voiceOnly = false;
	private ImageView switchCameraView;
	private Button openToolsButton;
	private Button closeToolsButton;

	ToolsPanelController toolsController = null;

	/** 通话场景消息执行者代理对象 */
	private SceneCmdExecuteProxy messageCallback = null;
	/** 通话场景消息状态观察者对象 */
	private Observer statusObserver = null;

	/** 顶端的标题栏计时框 */
	TextView timerView = null;
	/** 顶端标题栏中的通话时长计时器 */
	private BaseTimerTask callTimer = null;

	/** 头像加载器 */
	private AvatarLoader callSession = null;

	/**
	 * 此Handler的目的之一是希望会话建立成功后的界面上的所有元素显示在UI主线程中执行，以避免MultiThread Acess
	 * Violation.
	 */
	private Handler messageHandler = new VideoMessageHandler(this);

	/**
	 * 为指定好友设置在线状态变化的监听；好友数据为空时提示用户。
	 */
	public static void watchFriendStatus(final Activity activity, RosterElementEntity friend) {
		if (friend == null) {
			WidgetUtils.showToast(activity, activity.getString(R.string.chat_init_to_friend_data_empty),
					WidgetUtils.ToastType.WARN);
			return;
		}

		/**
		 * 朋友实时状态变化时的监听回调。
		 */
		RosterElementEntity.setLiveStatusChangeObs(new FriendStatusListener(activity, friend));
	}

	public static boolean isRunning() {
		return running;
	}

	/**
	 * 切换通话类型：语音或视频通话.
	 * 
	 * @param videoMode
	 *            为<code>true</code>时，确定为视频模式；为<code>false</code>时，确定为语音模式。
	 */
	private void switchChatMode(boolean videoMode) {
		// chatType is kept in step with the mode so that onDestroy closes the call with the
		// matching type: 2 after a switch to video, 1 after a switch to voice.
		if (videoMode) {
			this.myController.switchVideoChat(toAccount);
			chatType = 2;
		} else {
			this.myController.switchAudioChat(toAccount);
			chatType = 1;
		}
	}

	private void initData() {
	}

	private void initViews() {
		// Must come first, because every findViewById below and the lookups in
		// ToolsPanelController depend on this layout.
		setContentView(R.layout.video_room);

		// The roster entry is used directly, so a friendId with no roster entry fails here; the
		// nickname fills the title pattern via MessageFormat.
		String displayName = MyApplication.getInstance((Context) this).getChatService()
				.findByUid(this.friendId).getNickname();

		setTitle(MessageFormat.format(getString(R.string.video_call_title), displayName));

		timerView = (TextView) findViewById(R.id.video_room_timerView);
		// The call timer starts as soon as the views exist and is stopped in onDestroy.
		callTimer = new TitleTextTask(this, this);
		callTimer.start();

		ViewGroup playingFaceLayout = (ViewGroup) this.findViewById(R.id.video_room_scensetools_playingFaceFL);
		openToolsButton = (Button) this.findViewById(R.id.video_room_scensetools_openScenseToolsBtn);
		closeToolsButton = (Button) this.findViewById(R.id.video_room_scensetools_closeScenseToolsBtn);
		// The bottom call control layout is passed as the face layout, so opening the tools panel
		// hides the call controls; the playingFaceLayout looked up above goes to SceneCmdObserver
		// instead.
		this.toolsController = new ToolsPanelController(this, friendId, openToolsButton, closeToolsButton,
				(ViewGroup) findViewById(R.id.video_room_bottom_controlLL));

		// >>> 通话场景消息的处理
		this.messageCallback = new CallMessageListener(this, this);
		// Only built here; it is registered with the message receiver in onResume and removed in
		// onPause.
		statusObserver = new SceneCmdObserver(friendId, this, messageCallback, playingFaceLayout, null);
		// <<<

		this.videoSwitchButton = (ToggleButton) findViewById(R.id.video_room_videoOrOnlyVoiceSwitchBtn);
		this.exitButton = (Button) findViewById(R.id.video_room_exitChattingBtn);

		// 提示消息栏
		this.hintView = (TextView) findViewById(R.id.video_room_hintView);
		// 语音模式下的布局
		this.voiceOnlyLayout = (ViewGroup) findViewById(R.id.video_room_voiceOnlyHintRL);
		// 视频模式下的布局
		this.voiceAndVideoLayout = (ViewGroup) findViewById(R.id.video_room_voiceAndVideoRL);

		findViewById(R.id.surface_remote).setOnClickListener(new TopBarClickListener(this));
		findViewById(R.id.video_room_voiceOnlyHintRL_imageView).setOnClickListener(
				new BottomBarClickListener(this));

		// 头像
		callSession = new PeerAvatarLoader(this, this, friendId);
		callSession.loadAvatars(true);

		this.switchCameraView = (ImageView) findViewById(R.id.image_switch_camera);

		bindListeners();
		// Has to run after toolsController is built, because restoreLastHint loads the saved scene
		// through it.
		restoreLastHint();

		// 监听好友在线状态变化
		watchFriendStatus(this, MyApplication.getInstance((Context) this).getChatService()
				.findByUid(friendId));

		pManager = ((PowerManager) getSystemService(POWER_SERVICE));
		// Only created here; it is acquired in onResume and released in onPause.
		pmLock = pManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
	}

	private void bindListeners() {
		exitButton.setOnClickListener(new ShowExitDialogClickListener(this));
		videoSwitchButton.setOnCheckedChangeListener(new CallModeCheckListener(this));

		openToolsButton.setOnClickListener(new SideBarClickListener(this));
		closeToolsButton.setOnClickListener(new ToggleClickListener(this));
		switchCameraView.setOnClickListener(new SwitchCameraClickListener(this));
	}

	private void restoreLastHint() {
		String sceneName = Prefs.getSceneName(this);
		// A null name means no scene was saved, and nothing is loaded.
		if (sceneName != null) {
			getToolsController().loadScene(sceneName);
		}
	}

	@Override
	public void showMessage(String msg, boolean playSound) {
		// Never shows a toast; the message goes to the hint bar only, with an optional alert
		// sound.
		showHint(msg, false, playSound);
	}

	public void showHint(String msg, boolean showToast, boolean playSound) {
		this.hintView.setText(msg);
		if (showToast) {
			WidgetUtils.showToast(this, msg, WidgetUtils.ToastType.INFO);
		}
		if (playSound) {
			AlertHelper.playAlert(this);
		}
	}

	@Override
	public void showVoiceOnlyLayout(boolean playSound) {
		// playSound picks the hint text (video closed versus voice running), and when it is true
		// the switch button is also set checked, the opposite of what showVideoLayout does.
		this.voiceOnly = playSound;

		this.switchChatMode(false);

		String msg = playSound ? getString(R.string.video_call_voice_video_close) : getString(R.string.video_call_voice_running);
		showMessage(msg, false);

		// 语音模式下的布局
		this.voiceOnlyLayout.setVisibility(View.VISIBLE);
		// 视频模式下的布局
		this.voiceAndVideoLayout.setVisibility(View.GONE);

		if (playSound) {
			this.videoSwitchButton.setChecked(true);
		}
	}

	protected void parseIntent() {
		// Defaults when extras are missing: receive true, toAccount 0 and type 0; type 0 fails the
		// check below.
		mReceive = super.getIntent().getBooleanExtra("receive", true);
		toAccount = super.getIntent().getLongExtra("toAccount", 0);
		chatType = super.getIntent().getIntExtra("type", 0);

		this.friendId = this.toAccount + "";

		Log.d(TAG, "@@@@@@@@@@@@@@@@ myAccount=" + AccountManager.myAccount + ",toAccount=" + toAccount + ",mReceive=" + mReceive + ",chatType=" + chatType);

		// finish() only asks for the activity to close; parseIntent still returns normally and
		// onCreate goes on.
		if (chatType != 2 && chatType != 1) {
			Toast.makeText(this, "无效的通话方式", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void showVideoLayout(boolean playSound) {
		this.voiceOnly = playSound;

		this.switchChatMode(true);

		String msg = getString(R.string.video_call_common_hint);
		showMessage(msg, false);

		// 语音模式下的布局
		this.voiceOnlyLayout.setVisibility(View.GONE);
		// 视频模式下的布局
		this.voiceAndVideoLayout.setVisibility(View.VISIBLE);

		if (playSound) {
			this.videoSwitchButton.setChecked(false);
		}
	}

	public void showExitDialog() {
		// The positive button runs ExitDialogListener; the negative button has a null listener, so
		// it just dismisses the dialog.
		new MessageDialogBuilder(this)
				.setTitle(getResources().getString(R.string.general_prompt))
				.setMessage(getResources().getString(R.string.video_call_exit_talking_confirm))
				.setPositiveButton(getResources().getString(R.string.general_ok),
						new ExitDialogListener(this)).setNegativeButton(
						getResources().getString(R.string.general_cancel), null).show();
	}

	/**
	 * 向对方发送退出通话的指令，并提示用户发送结果。
	 */
	public void sendExitInstruction() {
		try {
			RosterElementEntity f = MyApplication.getInstance((Context) this)
					.getChatService().findByUid(friendId);

			// A return code of 0 counts as sent: an OK toast with the nickname and an alert sound.
			// Any other code gives a warning toast with the nickname, uid and mail.
			int code = CallRequestHelper.sendExitCommand(this, f.getUser_id(), MyApplication
					.getInstance((Context) this).getCurrentUser().getUser_uid());
			if (code == 0) {
				// 提示用户
				WidgetUtils.showToast(
						this,
						MessageFormat.format(
								getString(R.string.video_call_send_exit_instruct),
								f.getNickname()), WidgetUtils.ToastType.OK);
				AlertHelper.playAlert(this);
			} else {
				// 提示用户
				WidgetUtils.showToast(
						this,
						MessageFormat.format(
								getString(R.string.video_call_send_exit_instruct_failure),
								f.getNickname(), f.getUser_uid(), f.getUser_mail()),
						WidgetUtils.ToastType.WARN);
			}

			// The screen closes whatever the code was; only an exception, such as a missing roster
			// entry, skips this and keeps the call screen open with a warning toast.
			finish();
		} catch (Exception e) {
			WidgetUtils.showToast(this, e.getMessage(), WidgetUtils.ToastType.WARN);
		}
	}

	public ToolsPanelController getToolsController() {
		return this.toolsController;
	}

	public void switchCamera() {
		// 保证切换动作在父类VideoActivity中正常执行
		new VideoActivity.SwitchCameraRunnable(R.id.surface_local).run();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation through the exit dialog instead of closing the call at once.
		showExitDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered at the end of onDestroy.
		ActivityRegistry.getInstance().register(this);

		running = true;

		if (Build.VERSION.SDK_INT >= 11) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		appContext = getApplicationContext();

		parseIntent();
		initData();
		// Order matters: parseIntent sets toAccount, friendId and chatType, which initViews uses
		// for roster lookups and the tools controller.
		initViews();

		initGLSurfaceView(R.id.surface_remote);
		initLocalSurfaceView(R.id.surface_local);
		localSurfaceView.setZOrderOnTop(false);

		// The camera switch icon is shown only when the device has more than one camera.
		if (Camera.getNumberOfCameras() > 1) {
			switchCameraView.setVisibility(View.VISIBLE);
		}

		if (myController == null) {
			Log.e(TAG, "myController is null");
			finish();
			return;
		}

		myCamera = myController.getVcCamera();
		if (myCamera == null) {
			Log.e(TAG, "Create video failed because camera open failed.");
			finish();
		} else {
			int mResult = 0;

			// 判断当前intent是否被定义为“接听”（即：作为被叫方）
			if (mReceive) {
				// Callee path: accept the call with the requested chatType, then start audio
				// explicitly; if audio fails the screen closes.
				mResult = p2pController.receiveAction(AccountManager.myAccount, toAccount, NetworkUtil.getApn(this),
						chatType, 0);

				boolean success = audioStart();
				if (!success) {
					Toast.makeText(this, "audioStart fail!", Toast.LENGTH_LONG).show();
					finish();
				}
			} else {
				mResult = p2pController.requestAction(AccountManager.myAccount, toAccount, NetworkUtil.getApn(this),
						chatType);

				// Caller path: microphone and sound are marked on before the peer answers.
				myController.mMicphone = true;
				myController.mSound = true;
			}

			// A non-zero result from either action closes the screen without registering for P2P
			// events.
			if (mResult != 0) {
				Toast.makeText(this, "request or receive fail,errorCode=" + mResult,
						Toast.LENGTH_LONG).show();
				Log.e(TAG, "action fail, chatType=" + chatType);
				finish();
			} else {
				p2pController.registryRequestEventListener(this);

				registerOrientationListener();

				Log.d(TAG, "VideoChatActivity.onCreate...");
			}
		}
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "VideoChatActivity.onDestroy begin");

		// callSession is created in initViews, so this needs initViews to have run.
		callSession.recycleBitmaps();

		if (p2pController != null) {
			p2pController.unRegistryRequestEventListener(this);
			// Only types 1 and 2 send a closeAction; for any other chatType the call is not closed
			// here.
			if (chatType == 2)
				p2pController.closeAction(AccountManager.myAccount, toAccount, 2);
			else if (chatType == 1)
				p2pController.closeAction(AccountManager.myAccount, toAccount, 1);
		}

		release();
		running = false;
		// 停止计时
		callTimer.stop();
		super.onDestroy();

		Log.d(TAG, "VideoChatActivity.onDestroy end");
		ActivityRegistry.getInstance().unregister(this);
	}

	@Override
	protected void onPause() {
		paused = true;
		super.onPause();

		// Everything this screen installed on the application for the foreground is cleared here,
		// so callbacks cannot reach a paused screen.
		this.toolsController.release();

		// 必须释放掉本会话前台状态使用的所有监听器
		MyApplication.getInstance((Context) this).getConnectionManager().getConnectionListener()
				.setLoginListener((LoginListener) null);
		MyApplication.getInstance((Context) this).setVideoListener((VideoCallListener) null);
		// 释放通话场景消息观察者
		MyApplication.getInstance((Context) this).getConnectionManager().getMessageReceiver()
				.setSceneCmdObserver(null);

		// Matches the acquire in onResume, so the screen stays lit only while the call is in the
		// foreground.
		pmLock.release();
	}

	@Override
	public void onReceiveEvent(int eventType, long identifier, byte[] data) {
		// Events that arrive while paused are dropped, not queued. Others are copied into a
		// Message keyed by event type, with the sender under "fromAccount" and the payload under
		// "detail", for handling on the main thread.
		if (!paused) {
			Message message = new Message();
			message.what = eventType;
			Bundle bund = new Bundle();
			bund.putLong("fromAccount", identifier);
			bund.putByteArray("detail", data);
			message.setData(bund);
			messageHandler.sendMessage(message);
		}
	}

	@Override
	protected void onResume() {
		paused = false;

		startOrientationListener();

		super.onResume();
		// 监听登录用户在线状态变化
		MyApplication.getInstance((Context) this).getConnectionManager().getConnectionListener()
				.setLoginListener(loginListener);
		// 注册通话界面监听
		MyApplication.getInstance((Context) this).setVideoListener((VideoCallListener) this);

		MyApplication.getInstance((Context) this).getConnectionManager().getMessageReceiver()
				.setSceneCmdObserver(statusObserver);

		// Acquired on every resume to balance the release in each onPause.
		this.pmLock.acquire();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Installed as the connection's login listener between onResume and onPause; login results are
	 * only written to the log.
	 */
	public class LoginListener {
		private void reset() {
		}

		public void onUserLogin(int userId) {
			reset();
		}

		public void onLoginResult(int userName, int reason) {
			Log.e("********VideoActivity*********", "OnAnyChatLoginMessage(dwUserId=" + userName + ",dwErrorCode=" + reason + ")");
		}
	}
}
