/*
 * Handles taps in the chat screen's action menu by position: item 0 opens a call confirmation
 * dialog and item 1 starts the video call-out activity. Both items first refuse with a message
 * dialog while the activity's call handler reports an active call. They then look up the partner's
 * roster entry from the chat service, so a missing or offline friend gets only a warning toast
 * naming the nickname currently shown in the title view.
 */
package com.obvitia.rainbowchat.logic.chat;

import android.content.Context;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.android.widget.menu.ActionMenu;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;

import java.text.MessageFormat;

/**
 * 聊天功能菜单点击监听器.
 */
class ChatActionListener implements ActionMenu.OnActionSelectedListener
{
	final ChatActivity activity;
	
	ChatActionListener(ChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onActionSelected(ActionMenu action, int position)
	{
		// 聊天对象的好友信息
		RosterElementEntity r = MyApplication.getInstance(this.activity).getChatService()
				.findByUid(activity.friendUid);
		
		switch (position)
		{
		// 点击了“视频通话”
		case 0:
		{
			// The null check lets the menu work before any call handler exists; with no handler
			// the active-call refusal is skipped.
			if(activity.vvHandler != null && activity.vvHandler.isCallActive())
			{
				new MessageDialogBuilder(activity)
				.setTitle(activity.getResourceString(R.string.general_faild))
				.setMessage(activity.getResourceString(R.string.real_time_chat_request_at_real_time_voice_chating_for_source))
				.setPositiveButton(activity.getResourceString(R.string.general_got_it), null).show();
				
				// Return rather than break, so the online check and the call below are not
				// reached.
				return;
			}
			
			// A null roster entry, meaning the uid is not in the roster, is treated the same as an
			// offline friend.
			if (r != null && r.isOnline())
				new CallConfirmDialog(this, activity, activity.friendUid).show();
			else
				WidgetUtils.showToast(activity, MessageFormat.format(activity.getResourceString(R.string.general_lover_offline)
						, String.valueOf(activity.nickNameView.getText()))
						, WidgetUtils.ToastType.WARN);
			break;
		}
		case 1:
		{
			if(activity.vvHandler != null && activity.vvHandler.isCallActive())
			{
				new MessageDialogBuilder(activity)
				.setTitle(activity.getResourceString(R.string.general_faild))
				.setMessage(activity.getResourceString(R.string.real_time_chat_request_at_real_time_voice_chating_for_source))
				.setPositiveButton(activity.getResourceString(R.string.general_got_it), null).show();
				
				return;
			}
			
			// 当前聊天对象是否在线
			if (r != null && r.isOnline())
				activity.startActivity(IntentFactory.createVideoCallOutIntent((Context) activity, activity.friendUid));
			else
				WidgetUtils.showToast(activity, MessageFormat.format(activity.getResourceString(R.string.general_lover_offline)
						, String.valueOf(activity.nickNameView.getText()))
						, WidgetUtils.ToastType.WARN);
			break;
		}
		}
	}
}
