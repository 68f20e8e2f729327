/*
 * Temporary chat screen with one peer, whose uid, nickname, mail and type come from the intent.
 * initViews builds the views, avatar loader, image helper and adapter, then binds the peer's
 * shared message list from the chat ghost store; a RefreshAdapterObserver on that list redraws the
 * adapter on each change. Outgoing text and the adapter's codes 6 and 4 go through
 * TempChatMessageSender. While resumed, the screen records the peer uid as the open temp chat in
 * MyApplication, holds a full wake lock and marks the peer's temp chat alarm read; onPause clears
 * the uid and releases the lock.
 */
package com.obvitia.rainbowchat.logic.tchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.chat.ChatMessageAdapter;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowchat.logic.chat.render.AvatarLoader;
import com.obvitia.rainbowchat.logic.chat.sendimg.ImageSendHelper;
import com.obvitia.rainbowchat.logic.chat.voice.VoiceRecordingDialog;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.epc.core.dto.DataFromServer;

import java.util.ArrayList;
import java.util.Observer;

public class TempChatActivity extends DataLoadableActivity
{
	@SuppressWarnings("unused")
	private static final String TAG = TempChatActivity.class.getSimpleName();
	
	/**
	 * The wake lock is created in initViews, acquired in each onResume and released in each
	 * onPause, so acquire and release stay paired.
	 */
	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;
	private Button backButton = null;
	private Button addFriendButton = null;
	private TextView nickNameView;
	private TextView titleHintView;
	/** 语音留言对话框 */
	VoiceRecordingDialog moreMenu = null;
	private LinearLayout rootLayout = null;
	
	/**
	 * 发送图片的helper.
	 */
	ImageSendHelper imageSender = null;
	
	/** 当前聊天对象的聊天历史内存缓存对象引用 */
	private ArrayListObservable<ChatItem> messages = null;
	/** 当前聊天对象的uid */
	String friendUid = null;
	/** 当前聊天对象的昵称 */
	String nickName = null;
	/** 当前聊天对象的邮箱 */
	String friendMail = null;
	/**
	 * Fourth value of the parsed intent; OpenFriendInfoClickListener passes it to
	 * showAddFriendDialog.
	 */
	int friendType = 0;
	
	private AvatarLoader avatarCache = null;
	
	/** 主界面上的聊天信息列表显示ListView */
	private ListView listView = null;
	/** ListView上的adapter实例引用 */
	TempChatMessageAdapter adapter = null;
	/** 输入消息框  */
	EditText msgEditText = null;
	/**  发送按钮 */
	private Button sendButton = null;
	/** 发送图片按钮 */
	private Button sendImgButton = null;
	/** 语音留言按钮 */
	private Button sendVoiceButton = null;
	
	/**
	 * Replaces messages with the store's observable list for friendUid, registers a
	 * RefreshAdapterObserver on it and hands its data list to the adapter. It needs nickNameView
	 * and adapter to exist already, which is why initViews calls it only after creating both.
	 */
	private void refreshMessages()
	{
		nickNameView.setText(nickName);

		Observer o = new RefreshAdapterObserver(this);

		// 取得聊天对象的消息记录列表数据的引用
		messages = MyApplication.getInstance(this).getChatGhostStore().getMessageObservable(this, this.friendUid);

		// 注册数据列表(非常重要！)变化通知观察者
		messages.setObserver(o);
		// 通知重新ui生效
		adapter.setItems(messages.getDataList());
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Binds ChatMessageAdapter to this activity: data comes from messages, avatars from
	 * avatarCache, and new rows scroll the list to the end.
	 */
	class TempChatMessageAdapter extends ChatMessageAdapter
	{
		public TempChatMessageAdapter(Activity context, ListView listView
    			, String peerUserUid)
    	{
    		super(context, listView
    				, peerUserUid, true);
    	}
    	
    	@Override
		protected void onSendUpdate(int taskCode, String content
				, String newFingerPrint)
		{
			// Code 6 sends a confirm-friend-request temp message (type 2) and code 4 sends a
			// friend request (type 1). Both reuse the given content and newFingerPrint and pass no
			// observer; any other code is ignored.
			if(taskCode == 6)
			{
				TempChatMessageSender.sendConfirmedRequest(((Activity)context)  
						// fuid/femail/fnickname是“临时聊天对象”！！
						, TempChatActivity.this.friendUid, TempChatActivity.this.friendMail, TempChatActivity.this.nickName
						, content, newFingerPrint, null);
			}
			else if(taskCode == 4)
			{
				TempChatMessageSender.sendFriendRequest(((Activity)context)  
						// fuid/femail/fnickname是“临时聊天对象”！！
						, TempChatActivity.this.friendUid, TempChatActivity.this.friendMail, TempChatActivity.this.nickName
						, content, newFingerPrint, null);
			}
		}
    	
		@Override
		protected Bitmap getThumbBitmap()
		{
			// getThumbBitmap supplies the current user's own avatar, while getPicBitmap below
			// supplies the peer's.
			return TempChatActivity.this.avatarCache.getSelfBitmap();
		}

		@Override
		protected ArrayListObservable<ChatItem> getDataSource()
		{
			return TempChatActivity.this.messages;
		}

		@Override
		protected void onDataChanged()
		{
			// 自动滚屏
			TempChatActivity.this.listView.setSelection(TempChatActivity.this.listView.getCount() - 1);
		}

		@Override
		protected Bitmap getPicBitmap()
		{
			return TempChatActivity.this.avatarCache.getPeerBitmap();
		}
    }

	@Override
	protected DataFromServer queryData(String... arg)
	{
		// Returns null; together with setLoadDataOnCreate(false) in initViews and the empty
		// refreshToView, this screen loads nothing through the base class's data path.
		return null;
	}

	@Override
	protected void initDataFromIntent()
	{
		// The parsed list is positional: 0 uid, 1 nickname, 2 mail, 3 type. Slot 3 must hold a
		// non-null Integer for the cast and unboxing to succeed.
		ArrayList data = IntentFactory.parseTempChatIntent(getIntent());
		this.friendUid = (String) data.get(0);
		this.nickName = (String) data.get(1);
		this.friendMail = (String) data.get(2);
		this.friendType = (Integer) data.get(3);
	}

	@Override
	protected void refreshToView(Object dataFromServer)
	{
	}
	
	/**
	 * 发送临时聊天文本消息.
	 * 
	 * @param textContent 将要发送的文本内容.
	 * @param o 发送成功后的观察者.
	 */
	public void sendText(final String textContent, Observer o)
	{
		TempChatMessageSender.sendChatRequest(this
				, friendUid, friendMail, nickName, textContent, o);
	}
	
	/**
	 * Reads the box when the button is tapped. An empty box sends nothing because sendTempChat
	 * drops empty content; the observer then never fires and the box keeps its text.
	 */
	protected void sendInputText(Observer o)
	{
		sendText(msgEditText.getText().toString(), o);
	}

	@Override
	protected void initViews()
	{
		// 不显示窗口标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must follow requestWindowFeature, which Android accepts only before the content view is
		// set.
		setContentView(R.layout.temp_chatting_list_view);

		this.msgEditText = (EditText) this.findViewById(R.id.temp_chatting_list_view_msgEdit);
		this.sendImgButton = (Button) this.findViewById(R.id.temp_chatting_list_view_sendImgBtn);
		this.sendVoiceButton = (Button) this.findViewById(R.id.temp_chatting_list_view_sendVoiceBtn);
		this.sendButton = (Button) this.findViewById(R.id.temp_chatting_list_view_sendBtn);
		this.nickNameView= (TextView) this.findViewById(R.id.temp_chatting_list_view_nickNameView);
		
		this.backButton = (Button) findViewById(R.id.temp_chatting_list_view_backBtn);
		this.addFriendButton = (Button) findViewById(R.id.temp_chatting_list_view_addFriendBtn);
		this.titleHintView = (TextView) findViewById(R.id.temp_chatting_list_view_titleHintView);
		
		//load头像处理
		avatarCache = new AvatarLoader(this, friendUid);
		// avatarCache is built from friendUid, so initDataFromIntent must already have filled it
		// in.
		avatarCache.loadAvatars(true);
		
		this.listView = (ListView) findViewById(R.id.temp_chatting_list_view_listView);
		// The empty list is only a placeholder; refreshMessages below swaps in the store's list
		// for this peer.
		if(messages == null)
			messages = new ArrayListObservable<ChatItem>();
		adapter = new TempChatMessageAdapter(this, listView, friendUid);
		listView.setAdapter(adapter);
		
		this.rootLayout = (LinearLayout) this.findViewById(R.id.chatting_list_view_rootLL);
		this.imageSender = new ImageSendHelper(this, rootLayout, friendUid, "1");
		//画面加载时自动刷新消息列表
		refreshMessages();
		
		//手机自动锁屏的处理
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen on while chatting; both onResume and onPause use it, so
		// they depend on initViews having run.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		setLoadDataOnCreate(false);
    }
	
	@Override
	protected void initListeners()
	{
		// One listener serves both the nickname and the title hint, so tapping either starts the
		// same user search.
		View.OnClickListener findFriendListener = new FindFriendClickListener(TempChatActivity.this);
		nickNameView.setOnClickListener(findFriendListener);
		titleHintView.setOnClickListener(findFriendListener);
		
		//发送图片场景处理
		sendImgButton.setOnClickListener(new SendImageClickListener(this));
		
		//打开语音留言的处理
		sendVoiceButton.setOnClickListener(new ShowMenuClickListener(this));
		
		//发送消息处理
		sendButton.setOnClickListener(new SendTextClickListener(this));
		
		//界面后退事件的处理
		backButton.setOnClickListener(new BackClickListener(this));
		
		//添加好友功能处理
		addFriendButton.setOnClickListener(new OpenFriendInfoClickListener(this));
	}
	
	/**
	 * Only request codes 991 and 996 are forwarded to imageSender; any other result is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 发图片相关
        if (requestCode == 991 || requestCode == 996)
        {
        	imageSender.handleActivityResult(requestCode, resultCode, data);
        }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// imageSender writes its own state into the same bundle and reads it back in
		// onRestoreInstanceState.
		imageSender.saveState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		imageSender.restoreState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	protected void onDestroy()
	{
		// Releases the avatar bitmaps, dismisses the voice dialog if it was ever created and stops
		// voice playback before the base teardown.
		avatarCache.recycleBitmaps();
		
		if(moreMenu != null)
		{
			moreMenu.dismiss();
		}
		
		if (adapter != null)
			adapter.stopVoice();
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		// Once the open uid is cleared below, receiveMessage counts new messages from this peer as
		// unread and may show notifications again.
		super.onPause();

		//清空本地存储的“当前正在聊天对象”的ID值
		MyApplication.getInstance(this).setOpenTempChatUid(null);

		// Releases what the preceding onResume acquired.
		wakeLock.release();
		if(moreMenu != null)
		{
			// hide keeps the dialog for the next show; only onDestroy dismisses it.
			moreMenu.hide();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();

		//本地存储下当前正在聊天对象的user id，这样实时聊天处理代码中就知道自己正在跟谁聊天
		MyApplication.getInstance(this).setOpenTempChatUid(this.friendUid);

		// Acquired on every resume and released on every pause, so the lock is held only while the
		// screen is in front.
		wakeLock.acquire();
		
		// Runs on every resume, so alarms for messages that arrived while the screen was paused
		// are marked read when the user returns.
		MyApplication.getInstance(this).getLaunchService().markTempChatAlarmRead(this.friendUid);
	}
}
