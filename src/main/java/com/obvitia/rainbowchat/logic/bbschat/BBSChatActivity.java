/*
 * Screen for the world channel, reusing the friend chat layout with its unused buttons hidden.
 * initViews binds the list to the app's in-memory channel store through BBSMessageAdapter and
 * BBSRefreshObserver, and initListeners wires the send, voice, image and back buttons and the
 * ProhibitMonitor hint. Sending goes through BBSMessageSender. onResume and onPause toggle
 * BBSMessageSender.chatting so that messages arriving while this screen is visible are not counted
 * as unread, and onDestroy detaches both observers again.
 */
package com.obvitia.rainbowchat.logic.bbschat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.ChatMessageAdapter;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowchat.logic.chat.sendimg.ImageSendHelper;
import com.obvitia.rainbowchat.logic.chat.voice.VoiceRecordingDialog;
import com.obvitia.rainbowcore.server.protocal.Protocal;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.epc.core.dto.DataFromServer;

import java.text.MessageFormat;

/**
 * 世界频道（BBS）聊天界面：与所有在线用户聊天，消息只在内存中保留最近的若干条（BbsMessageTrimmer），
 * 连续发送过快时被禁言（ProhibitMonitor）。使用好友聊天界面的布局，不用的按钮隐藏。
 */
public class BBSChatActivity extends DataLoadableActivity
{
	/** 世界频道的消息列表（内存） */
	ArrayListObservable<ChatItem> messages = null;
	ListView listView = null;
	/**
	 * Package-private because BBSRefreshObserver calls notifyDataSetChanged on it.
	 */
	ChatMessageAdapter adapter = null;
	/**
	 * Package-private because BBSClearInputObserver empties it after a successful send.
	 */
	EditText msgEditText = null;
	/** 频道提示，禁言时显示解禁倒计时 */
	TextView hintView = null;
	private Button sendButton = null;
	private Button voiceButton = null;
	private Button backButton = null;
	/** 语音留言对话框 */
	VoiceRecordingDialog voiceDialog = null;
	/** 发送图片（聊天类型"2"：世界频道） */
	ImageSendHelper imageSender = null;

	/**
	 * There is no server query: messages come from the in-memory store, and load-on-create is
	 * turned off at the end of initViews.
	 */
	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}

	@Override
	protected void refreshToView(Object returnValue)
	{
	}

	@Override
	protected void initViews()
	{
		// Android requires requestWindowFeature to be called before setContentView and throws
		// otherwise.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chatting_list_view);

		msgEditText = (EditText) findViewById(R.id.chatting_list_view_msgEdit);
		sendButton = (Button) findViewById(R.id.chatting_list_view_sendBtn);
		voiceButton = (Button) findViewById(R.id.chatting_list_view_voiceRecordBtn);
		backButton = (Button) findViewById(R.id.chatting_list_view_backToFriendsBtn);
		hintView = (TextView) findViewById(R.id.chatting_list_view_liveStatusView);
		((TextView) findViewById(R.id.chatting_list_view_nickNameView)).setText(R.string.bbs_chatting_list_view_title);
		hintView.setText(R.string.bbs_chatting_list_view_tip);
		// These friend-chat controls have no use in the channel, so they are set to GONE and take
		// no space in the layout.
		for(int id : new int[]{R.id.chatting_list_view_otherFunctionBtn, R.id.chatting_list_view_giftBtn
				, R.id.chatting_list_view_ttBtn, R.id.chatting_list_view_seeMoreBtn})
			findViewById(id).setVisibility(View.GONE);

		// The observable list belongs to the app-wide store and outlives this activity, which is
		// why onDestroy clears the observer set below.
		messages = MyApplication.getInstance(this).getBbsGhostStore().getMessageObservable(this, BBSMessageSender.CHANNEL_ID);
		listView = (ListView) findViewById(R.id.chatting_list_view_listView);
		// This must come after the listView lookup, because the adapter constructor reads
		// BBSChatActivity.this.listView.
		adapter = new BBSMessageAdapter();
		listView.setAdapter(adapter);
		messages.setObserver(new BBSRefreshObserver(this));
		adapter.setItems(messages.getDataList());
		imageSender = new ImageSendHelper(this, findViewById(R.id.chatting_list_view_rootLL), BBSMessageSender.CHANNEL_ID, "2");

		setLoadDataOnCreate(false);
	}

	@Override
	protected void initListeners()
	{
		sendButton.setOnClickListener(new BBSSendClickListener(this));
		voiceButton.setOnClickListener(new BBSVoiceClickListener(this));
		// imageSender shows the menu, and the photo it asks for comes back through
		// onActivityResult.
		findViewById(R.id.chatting_list_view_sendImgBtn).setOnClickListener(v -> imageSender.showSendImageMenu());
		backButton.setOnClickListener(new BBSBackClickListener(this));
		// ProhibitMonitor is a singleton that outlives the screen, so this registration is undone
		// in onDestroy.
		ProhibitMonitor.getInstance().setObserver(new ProhibitHintObserver(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the two image request codes are forwarded; any other result is ignored.
		if(requestCode == ImageSendHelper.REQUEST_TAKE_PHOTO || requestCode == ImageSendHelper.REQUEST_PICK_PHOTO)
			imageSender.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// imageSender's state is saved and restored with the activity, so a photo request started
		// before a recreation can still be handled in onActivityResult.
		imageSender.saveState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		imageSender.restoreState(savedInstanceState);
	}

	/**
	 * 发送输入框中的文本：空文本不发；禁言期间（或本次发送触发禁言时）不发并提示.
	 */
	void sendInputText()
	{
		String text = msgEditText.getText().toString();
		// The trimmed text is used only for the empty check; the original text, spaces included,
		// is what gets sent.
		if(text.trim().length() == 0)
			return;
		ProhibitMonitor monitor = ProhibitMonitor.getInstance();
		// A send is recorded only while not prohibited, and the state is then checked again, so
		// the very send that triggers prohibition is refused as well.
		if(!monitor.isProhibited())
			monitor.recordSend();
		if(monitor.isProhibited())
		{
			WidgetUtils.showToast(this, getString(R.string.bbs_send_message_prohibit_hint), WidgetUtils.ToastType.WARN);
			return;
		}
		// A fresh fingerprint ties this message to its list item and to the QoS reports;
		// BBSClearInputObserver empties the box only after the send succeeds.
		BBSMessageSender.sendMessage(this, text, 0, Protocal.genFingerPrint(), new BBSClearInputObserver(this));
	}

	/**
	 * 禁言状态变化：int[]{0,-1}被禁言、{2,n}解禁倒计时n秒、{1,-1}已解禁.
	 */
	void showProhibitState(int[] state)
	{
		// Example: {1,-1} restores the normal tip, {2,45} shows the countdown text with 45, and
		// {0,-1} shows it with 180 because no remaining count is given.
		if(state[0] == 1)
			hintView.setText(R.string.bbs_chatting_list_view_tip);
		else
			hintView.setText(MessageFormat.format(getString(R.string.bbs_chatting_list_view_prohibit_countdown)
					, state[0] == 2 ? state[1] : 180));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		BBSMessageSender.chatting = true;
		// Opening the screen clears the unread count on the latest alarm entry.
		MyApplication.getInstance(this).getLaunchService().getLatestAlarm().clearUnread();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		BBSMessageSender.chatting = false;
		// The dialog is hidden rather than dismissed, so the same instance can be shown again
		// after a resume.
		if(voiceDialog != null)
			voiceDialog.hide();
	}

	@Override
	protected void onDestroy()
	{
		// The store and the monitor outlive this activity; clearing their observers keeps them
		// from touching its views once it is destroyed.
		messages.setObserver(null);
		ProhibitMonitor.getInstance().setObserver(null);
		// Stops any voice message the adapter is playing.
		adapter.stopVoice();
		if(voiceDialog != null)
			voiceDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * 世界频道列表的适配器：自己的图片/语音上传完成后把文件名发到频道.
	 */
	class BBSMessageAdapter extends ChatMessageAdapter
	{
		BBSMessageAdapter()
		{
			super(BBSChatActivity.this, BBSChatActivity.this.listView, BBSMessageSender.CHANNEL_ID, true);
		}

		@Override
		protected void onSendUpdate(int type, String filePath, String fingerPrint)
		{
			// Types 4 and 6 are own image and voice uploads that have finished. They go out as
			// TextMessage type 1 and 2 with the item's fingerprint and no observer, because the
			// input box is not involved. All other types are ignored.
			if(type == 4 || type == 6)
				BBSMessageSender.sendMessage(context, filePath, type == 4 ? 1 : 2, fingerPrint, null);
		}

		@Override
		protected ArrayListObservable<ChatItem> getDataSource()
		{
			return messages;
		}

		@Override
		protected void onDataChanged()
		{
			// Scrolls to the last row after each change; with an empty list the position passed is
			// -1.
			listView.setSelection(listView.getCount() - 1);
		}
	}
}
