/*
 * Background task that sends one add-friend request through
 * CallRequestHelper.sendAddFriendRequest. It then reports the outcome on the given activity as a
 * success or failure message chosen from the returned code.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.app.Activity;
import android.content.Context;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.BitmapUtils;
import com.obvitia.rainbowchat.logic.chat.render.CallRequestHelper;
import com.obvitia.rainbowcore.common.util.task.BaseTask;

/**
 * 发送好友请求
 */
class FriendRequestTask extends BaseTask
{
	private final  Activity activity;
	private final  String friendUid;
	private final String nickName ;
	private final String requestMessage;
	
	/**
	 * context goes to BaseTask; activity is used both as the target of the request and as the host
	 * of the result message.
	 */
	FriendRequestTask(Context context, Activity activity, String friendUid, String nickName, String requestMessage)
	{
		super(context);
		this.activity = activity;
		this.friendUid = friendUid;
		this.nickName = nickName;
		this.requestMessage = requestMessage;
	}

	/**
	 * Runs off the UI thread; the code returned by sendAddFriendRequest goes to onPostExecute.
	 */
	@Override
	protected Integer doInBackground(Object... params)
	{
		return CallRequestHelper.sendAddFriendRequest(activity, friendUid, nickName, requestMessage);
	}
	
	@Override
	protected void onPostExecute(Integer returnValue)
	{
		// Only 0 counts as success; any other code, negative or positive, shows the failure
		// message with the same fixed text, so the code itself is not shown.
		if(returnValue == 0)
		{
			BitmapUtils.showMessage(activity, true, R.string.sns_friend_info_form_request_success, 0);   
		}
		else
		{
        	BitmapUtils.showMessage(activity, false
        			, R.string.sns_friend_info_form_request_fialure, 0);
		}
	}
}
