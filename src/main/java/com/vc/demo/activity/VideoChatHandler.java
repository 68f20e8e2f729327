/*
 * Turns each peer event code posted by onReceiveEvent into UI changes on the owning
 * VideoChatActivity, on the thread the activity's Handler belongs to. Codes 7 and 8 mark the
 * peer's acceptance of a video or voice request: audio starts, the call controls appear, and the
 * local preview is shown for 7 and hidden for 8. Codes 10, 11, 15 and 18 close the screen, with 15
 * and 18 releasing media first. Codes -2, 13, 14, 29 and 30 only show a toast, and unknown codes
 * are ignored.
 */
package com.vc.demo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;


class VideoChatHandler extends Handler{
	
	final VideoChatActivity activity;
	
	VideoChatHandler(VideoChatActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Log.d("VideoChatActivity", "handler.handleMessage|current thread="+Thread.currentThread());
		
		Bundle data = msg.getData();
		// The sender id defaults to 0 if the Bundle lacks it, and it is used only in toast texts.
		long from = data.getLong("fromAccount",0);
		switch (msg.what) {
		
		case 7:
			//audio
			if (activity.audioStart() == false) {
				Toast.makeText(activity, "audioStart fail!", Toast.LENGTH_LONG).show();
				activity.finish();
				break;
			}

			Log.d("VideoChatActivity", "myController=" + activity.myController);

			activity.myController.mMicphone = false;
			activity.myController.mSound = false;

			activity.findViewById(R.id.sharp_small_video_view).setVisibility(View.VISIBLE);
			
			// setRequestUItext shows the cancel button, so hideRequestUI must follow to hide it
			// again.
			activity.setRequestUItext(from + "接受了请求，视频通话中...");
			//hide request layout
			activity.hideRequestUI();
			
			//visiable the controller
			activity.visibleControllerBtn(View.VISIBLE);
			break;

		case 8:
			// audio
			if (activity.audioStart() == false) {
				Toast.makeText(activity, "audioStart fail!", Toast.LENGTH_LONG).show();
				activity.finish();
				break;
			}
			activity.myController.mMicphone = false;
			activity.myController.mSound = false;

			activity.findViewById(R.id.sharp_small_video_view).setVisibility(View.GONE);

			activity.setRequestUItext(from + "接受了请求，语音通话中...");
			// hide request layout
			activity.hideRequestUI();

			// visiable the controller
			activity.visibleControllerBtn(View.VISIBLE);
			break;
			
		case -2:
			Toast.makeText(activity.context, "与对方连接建立失败...", Toast.LENGTH_LONG).show();
			break;
		case 10:
			Toast.makeText(activity.context, from + "拒绝了视频请求！", Toast.LENGTH_LONG).show();
			activity.finish();
			break;
		case 11:
			Toast.makeText(activity.context, from + "拒绝了语音请求！", Toast.LENGTH_LONG).show();
			activity.finish();
			break;
		case 13:
			Toast.makeText(activity.context, from + "暂停了视频！", Toast.LENGTH_LONG).show();
			break;
		case 14:
			Toast.makeText(activity.context, from + "已继续视频！", Toast.LENGTH_LONG).show();
			break;
		case 15:
			Toast.makeText(activity.context, from + "关闭了视频通话！", Toast.LENGTH_LONG).show();
			activity.release();
			activity.finish();
			break;
		case 18:
			Toast.makeText(activity.context, from + "关闭了语音通话！", Toast.LENGTH_LONG).show();
			activity.release();
			activity.finish();
			break;
		// Mode-switch notices from the peer change no local state: chatType, the preview and the
		// button labels stay as they were.
		case 29:
			Toast.makeText(activity.context, from + "已切换到语音通话！", Toast.LENGTH_LONG).show();
			
			
			break;
		case 30:
			Toast.makeText(activity.context, from + "已切换到视频通话！", Toast.LENGTH_LONG).show();
			
			
			break;
		default:
			break;
		}
	}

}
