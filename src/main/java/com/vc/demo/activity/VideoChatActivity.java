/*
 * Runs one peer-to-peer call screen. It either answers an incoming call or places an outgoing one,
 * in audio (type 1) or video (type 2) mode, both read from the launching intent. onCreate checks
 * the type and sets up the two video surfaces, then calls receiveAction or requestAction and
 * finishes on a nonzero result. Button clicks drive the call controllers and the local UI, while
 * peer events arrive through onReceiveEvent and are passed as Messages to VideoChatHandler. The
 * isBack flag, set in onPause and cleared in onResume, decides whether those events are passed on
 * at all.
 */
package com.vc.demo.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vc.activity.VideoActivity;
import com.vc.iface.IReceiveEventListener;
import com.vc.util.NetworkUtil;

public class VideoChatActivity extends VideoActivity implements View.OnClickListener,IReceiveEventListener {

	
	private static final String TAG = "VideoChatActivity";
	
	Context context;
	
	private Button button_stop;
	private Button button_switch_camera;
	private Button button_pause_resume_video;
	private Button button_mute_audio;
	private Button button_switch_chatmodel;
	private Button button_cancel;
	
	/**
	 * True when answering an incoming call; read from the "receive" extra, defaulting to true when
	 * the extra is absent.
	 */
	private boolean mReceive;
	
	/**
	 * Peer account id from the "toAccount" extra; it is 0 when the extra is missing, and that
	 * value is not rejected.
	 */
	private long toAccount;
	
	/** 聊天类型: 1 = audio, 2 = video */
	private int chatType = 0;
	
	/**
	 * True while paused; onReceiveEvent drops peer events instead of queuing them while this is
	 * set.
	 */
	private boolean isBack = false;
	/**
	 * Created in the field initializer, so the no-argument Handler binds to the Looper of the
	 * thread that constructs the activity, and peer events are handled on that thread.
	 */
	private Handler handler = new VideoChatHandler(this);
	
	/**
	 * Needs setContentView to have run first, otherwise findViewById returns null and the
	 * setOnClickListener calls fail. The mode button is labelled with the opposite mode, e.g.
	 * chatType 2 shows the switch-to-voice text.
	 */
	private void initControllerBtn(){
		
		button_stop = (Button)this.findViewById(R.id.button_stop);
	    button_switch_camera = (Button)this.findViewById(R.id.button_switch_camera);
	    button_pause_resume_video = (Button)this.findViewById(R.id.button_pause_resume_video);
	    button_mute_audio = (Button)this.findViewById(R.id.button_mute_audio);
	    button_switch_chatmodel = (Button)this.findViewById(R.id.button_switch_chatmodel);
	    button_cancel = (Button)this.findViewById(R.id.button_cancel);
	    
	    button_cancel.setOnClickListener(this);
	    button_stop.setOnClickListener(this);
	    button_switch_camera.setOnClickListener(this);
	    button_pause_resume_video.setOnClickListener(this);
	    button_mute_audio.setOnClickListener(this);
	    button_switch_chatmodel.setOnClickListener(this);
	    
	    if(chatType == 2){
	    	button_switch_chatmodel.setText("切换至语音");
	    }else if(chatType == 1){
	    	button_switch_chatmodel.setText("切换至视频");
	    }
	}
	
	/**
	 * Used only for outgoing calls: shows the status line and the cancel button while the request
	 * waits for an answer.
	 */
	private void showRequestUI(){
		
		TextView tv = (TextView)this.findViewById(R.id.status);
		tv.setVisibility(View.VISIBLE);
		button_cancel.setVisibility(View.VISIBLE);
	}
	
	public void hideRequestUI(){
		button_cancel.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		
		int action = v.getId();
				
		if(action == R.id.button_cancel){
			Toast.makeText(context, "取消请求", Toast.LENGTH_SHORT).show();
			// Withdraws the pending request for the current chatType before the screen closes.
			p2pController.cancelAction(AccountManager.myAccount, toAccount, chatType);
			finish();
		}else if (action == R.id.button_stop) {
			
			Toast.makeText(context, "结束通话", Toast.LENGTH_SHORT).show();
			
			// Local media is released before closeAction is sent; the type sent matches chatType,
			// and no close is sent for any other value.
			release();
				
			if(chatType == 2){
				p2pController.closeAction(AccountManager.myAccount, toAccount, 2);
			}else if(chatType == 1){
				p2pController.closeAction(AccountManager.myAccount, toAccount, 1);
			}
			finish();
		}
		
		else if (action == R.id.button_switch_camera) {
			
			Toast.makeText(context, "切换镜头", Toast.LENGTH_SHORT).show();
			
			SwitchCameraRunnable job = new SwitchCameraRunnable(R.id.sharp_video_surfaceview);
			myController.execute(job);
		} else if (action == R.id.button_mute_audio) {
			
			Toast.makeText(context, "切换静音开关", Toast.LENGTH_SHORT).show();
			
			// Flips the mute state. The microphone and speaker flags and both controller mute
			// calls all follow this single isMute value.
			isMute = isMute ? false : true;
			
			if(isMute){
				myController.mMicphone = true;
				myController.mSound = true;
				button_mute_audio.setText("打开声音");
			}else{
				myController.mMicphone = false;
				myController.mSound = false;
				button_mute_audio.setText("关闭声音");
			}
			myController.setAudioInputMute(isMute);
			myController.setAudioOutputMute(isMute);
		} else if (action == R.id.button_pause_resume_video) {
			
			Toast.makeText(context, "切换视频开关", Toast.LENGTH_SHORT).show();
			
			// Pause and resume are always sent to the peer with type 2, even in audio mode.
			myController.mPauseVideo  = !myController.mPauseVideo;
					
			if(myController.mPauseVideo){
				//暂停摄像头
				p2pController.pauseAction(AccountManager.myAccount, toAccount, 2);
				button_pause_resume_video.setText("继续视频");
			}else{
				//继续摄像头
				p2pController.resumeAction(AccountManager.myAccount, toAccount, 2);
				button_pause_resume_video.setText("暂停视频");
			}
		}else if(action == R.id.button_switch_chatmodel){
			
			Toast.makeText(context, "切换模式", Toast.LENGTH_SHORT).show();
			
			// Toggles chatType between 1 and 2, shows or hides the small local preview and
			// relabels the button for the other mode; any other chatType leaves everything
			// unchanged.
			if(chatType == 1){
				
				VideoChatActivity.this.findViewById(R.id.sharp_small_video_view).setVisibility(View.VISIBLE);
				
				myController.switchVideoChat(toAccount);
				
				chatType=2;
				setRequestUItext("已切换到视频通话");
				hideRequestUI();
				button_switch_chatmodel.setText("切换至语音");
			}else if(chatType == 2){
				
				VideoChatActivity.this.findViewById(R.id.sharp_small_video_view).setVisibility(View.GONE);
				
				myController.switchAudioChat(toAccount);
				
				chatType=1;
				setRequestUItext("已切换至语音通话");
				hideRequestUI();
				button_switch_chatmodel.setText("切换至视频");
			}
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//	enable hardware acceleration for the window
		if (Build.VERSION.SDK_INT >= 11) {
			getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		// Application context, used for the toasts here and in VideoChatHandler.
		this.context = this.getApplicationContext();
		
		mReceive = super.getIntent().getBooleanExtra("receive", true);
		toAccount = super.getIntent().getLongExtra("toAccount", 0);
		
		chatType = super.getIntent().getIntExtra("type", 0);
		
		Log.d(TAG, "myAccount="+AccountManager.myAccount+"," +
				"toAccount="+toAccount+"," +
						"mReceive="+mReceive+",chatType="+chatType);
		
		// Any type other than 1 or 2, including the default 0 when the extra is missing, ends the
		// screen before a layout is set.
		if(chatType!=2 && chatType!=1){
			Toast.makeText(VideoChatActivity.this, "无效的通话方式", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		setContentView(R.layout.videochat);
		
		initGLSurfaceView(R.id.sharp_big_video_surfaceview);
		initLocalSurfaceView(R.id.sharp_video_surfaceview);
		
		// Each failure exit here returns before a call is requested or the event listener is
		// registered.
		if(myController == null){
			Log.e(TAG, "myController is null");
			finish();
			return;
		}
		
		myCamera = myController.getVcCamera();
		if(myCamera == null){
			Log.e(TAG, "Create video failed because camera open failed.");
			finish();
			return;
		}
		
		initControllerBtn();
		
		int result = 0;
		// An incoming call is answered at once and shows the controls straight away. An outgoing
		// call only sends the request and keeps the controls hidden until VideoChatHandler gets an
		// acceptance (what 7 or 8).
		if(mReceive){
			//来电
			result = p2pController.receiveAction(AccountManager.myAccount, toAccount, NetworkUtil.getApn(VideoChatActivity.this),chatType, 0);
			
			hideRequestUI();
			visibleControllerBtn(View.VISIBLE);
			
			if (audioStart() == false) {
				Toast.makeText(VideoChatActivity.this, "audioStart fail!", Toast.LENGTH_LONG).show();
				finish();
			}
		}else{
			//去电
			result = p2pController.requestAction(AccountManager.myAccount, toAccount, NetworkUtil.getApn(VideoChatActivity.this), chatType);
			
			// The outgoing side sets both flags true while waiting; VideoChatHandler sets them
			// false once the peer accepts.
			myController.mMicphone = true;
			myController.mSound = true;
			
			showRequestUI();
			findViewById(R.id.sharp_small_video_view).setVisibility(View.GONE);
			visibleControllerBtn(View.GONE);
		}
			
		// 0 means success; any other code is shown in the toast, e.g. "errorCode=5", and the
		// screen ends.
		if(result != 0){
			Toast.makeText(VideoChatActivity.this, "request or receive fail,errorCode="+result, Toast.LENGTH_LONG).show();
			Log.e(TAG, "action fail, chatType="+chatType);
			finish();
			return;
		}
		// Audio-only calls start with video paused and the local preview hidden.
		if(chatType == 1){
			myController.mPauseVideo = true;
			findViewById(R.id.sharp_small_video_view).setVisibility(View.GONE);
		}
			
		// Registered only after the call action succeeded, so onReceiveEvent only sees events for
		// a call that was started.
		p2pController.registryRequestEventListener(this);
		
		registerOrientationListener();
		
		Log.d(TAG, "VideoChatActivity.onCreate...");
	}
	
	@Override
	protected void onDestroy() {
		Log.d(TAG, "VideoChatActivity.onDestroy begin");
				
		// The null check guards only the unregister call; release runs either way.
		if(p2pController != null){
			p2pController.unRegistryRequestEventListener(this);
		}
			
		release();
		
		super.onDestroy();
		Log.d(TAG, "VideoChatActivity.onDestroy end");
	}

	
	@Override
	protected void onPause() {
		this.isBack = true;
		super.onPause();
	}

	@Override
	public void onReceiveEvent(int what,long fromAccount, byte[] buffer) {
		// Events that arrive while paused are discarded, not delayed. The buffer travels as
		// "detail", but VideoChatHandler reads only fromAccount.
		if (!this.isBack) {
			Message msg = new Message();
			msg.what = what;
			Bundle data = new Bundle();
			data.putLong("fromAccount", fromAccount);
			data.putByteArray("detail", buffer);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onResume() {
		this.isBack = false;
		super.onResume();
	}

	/**
	 * Also makes the cancel button visible; callers that want it hidden call hideRequestUI right
	 * after.
	 */
	public void setRequestUItext(String statusText){
		TextView tv = (TextView)this.findViewById(R.id.status);
		tv.setText(statusText);
		button_cancel.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The cancel button is left out here; showRequestUI, setRequestUItext and hideRequestUI
	 * control it.
	 */
	public void visibleControllerBtn(int visibility){
	
		button_stop.setVisibility(visibility);
	    button_switch_camera.setVisibility(visibility);
	    button_switch_chatmodel.setVisibility(visibility);
	    button_mute_audio.setVisibility(visibility);
	    button_pause_resume_video.setVisibility(visibility);
	}
}
