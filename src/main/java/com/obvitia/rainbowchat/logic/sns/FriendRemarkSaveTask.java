/*
 * Wraps FriendInfoFormActivity.RequestSendDialog so that the text the user submits becomes the
 * remark passed to FriendInfoFormActivity.addFriend, together with the friend details fixed when
 * the dialog is built.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.app.Activity;

/**
 * 提交备注后发起加好友请求的对话框
 */
class FriendRemarkSaveTask extends FriendInfoFormActivity.RequestSendDialog
{
	
	private final  Activity activity; ;
	private  final String friendUid;
	private final  String friendMail;
	private  final String nickName ;
	private final int requestType ;
	
		
	/**
	 * context and title go to the dialog itself; the separate activity argument is kept and is the
	 * one addFriend receives.
	 */
	FriendRemarkSaveTask(Activity context, String title
			,Activity activity, String friendUid, String friendMail, String nickName, int requestType)
	{
		super(context, title);
		
		this.activity = activity ;
		this.friendUid = friendUid;
		this.friendMail = friendMail;
		this.nickName = nickName;
		this.requestType = requestType;
	}

	@Override
	protected void onRequestSubmit(String friendRemark)
	{
		// Each submit calls addFriend again with the same stored details; only the remark differs
		// between calls.
		FriendInfoFormActivity.addFriend(activity, friendUid, friendMail, nickName, requestType, friendRemark);
	}
}
