package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.content.Context;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowcore.common.util.task.BaseTask;

/**
 * 接受实时语音聊天的异步Task.
 * 
 */
class AcceptRequestTask extends BaseTask
{
	/**
	 * The controller supplies the friend id, the ringtone and the dialog callbacks that this task
	 * uses.
	 */
	final RealTimeVoiceRequestDialog controller;
	private final String message;
	
	/**
	 * 构造器.
	 * 
	 * @param context
	 */
	AcceptRequestTask(RealTimeVoiceRequestDialog controller,Context context,String message)
	{
		super(context);
		this.controller = controller;
		this.message = message;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Integer doInBackground(Object ... values)
	{
		// The roster lookup result is not used.
		MyApplication.getInstance(controller.activity).
			getChatService().findByUid(controller.friendId);
		
		// doInBackground() always returns 0 here, so results it produces always take the success branch in
		// onPostExecute().
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		if(result == 0)
		{
			Log.d(RealTimeVoiceRequestDialog.TAG, message);
			// 给出请求被接受的回调通知 (on the main thread: it shows the call panel)
			controller.onAccepted();

			//----------------------------------------------------------- 最后关闭当前dialog
			controller.dismissAccepted();
			//----------------------------------------------------------- end
		}
		else
		{
			// On failure the dialog is closed before onAcceptFailed() runs.
			controller.showMessage(controller.activity
					.getString(R.string.real_time_chat_be_request_agree_faild));
			// 关闭自身
			controller.dismissAccepted();
			controller.onRejected();
		}
	}
	
	@Override
	protected void onPreExecute()
	{
		// 停止铃声播放
		controller.ringPlayer.stop();
	}
}
