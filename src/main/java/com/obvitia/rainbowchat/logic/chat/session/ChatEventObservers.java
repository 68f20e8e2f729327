/*
 * Groups the java.util.Observer callbacks that chat screens register for incoming events: friend
 * presence changes, voice and video call requests, received gifts and call starts. Each observer
 * casts the notification object to the shape its sender must pass (a String array, a VVDTO or an
 * Object array), so producer and observer have to agree on it. The call observers look the caller
 * up in the chat service's roster and check the current call state. From that they either refuse
 * with a prompt, open a call dialog or screen, or only log, always on the Activity they were built
 * with.
 */
package com.obvitia.rainbowchat.logic.chat.session;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.chat.gift.GiftManager;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftInventory;
import com.obvitia.rainbowchat.logic.chat.protocal.dto.VVDTO;
import com.obvitia.rainbowchat.logic.chat.video.VideoPanel;
import com.obvitia.rainbowchat.logic.chat.videocall.video_p2p.RealTimeVoiceRequestDialog;
import com.obvitia.rainbowchat.logic.chat.videocall.video_p2p.P2PCallController;
import com.obvitia.rainbowchat.logic.chat.videocall.video_p2p.VideoActivityNew;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天界面相关数据或事件的观察者集合。
 *
 */
public class ChatEventObservers
{
	/**
	 * 好友在线状态变化通知观察者基类。
	 */
	public static class StatusObserver implements Observer
	{
		/**
		 * 有好友上线时被调用。
		 * 
		 * @param nickname 上线好友的昵称
		 * @param friendUid 上线好友的uid
		 */
		protected void onOnline(String nickname, String friendUid)
		{}
		
		/**
		 * 当有好友下线时被调用。
		 * 
		 * @param nickname 下线好友的昵称
		 * @param friendUid 下线好友的uid
		 */
		protected void onOffline(String nickname, String friendUid)
		{}
		
		/**
		 * Dispatches on the status flag in the second slot. For example, {"nick","1","u42"} calls
		 * onOnline("nick","u42"), "0" calls onOffline, and any other flag or a null notification
		 * does nothing. Subclasses override the two hooks, whose base versions are empty.
		 */
		@Override
		public void update(Observable oberser, Object object)
		{
			if(object != null)
			{
				// Expects a String array of at least three items: nickname, status flag, uid. A
				// shorter array throws ArrayIndexOutOfBoundsException.
				String[] _r = ((String[])object);
				if("1".equals(_r[1]))
					onOnline(_r[0], _r[2]);
				else if("0".equals(_r[1]))
					onOffline(_r[0], _r[2]);						
			}
		}
	}

	/**
	 * 音频通话请求通知观察者。
	 */
	public static class VoiceRequestObserver implements Observer
	{
		private static final String tag = VoiceRequestObserver.class.getSimpleName();
		
		/**
		 * While this is null, update does nothing at all.
		 */
		private Activity activity = null;
		/** 音频通话状态视图 */
		VideoPanel callState = null;
		/** 音频通话状态视图的父布局容器 */
		ViewGroup container = null;
		
		/**
		 * VoiceCallDialog later reads callState and container back through this observer. A null
		 * callState makes the active-call check false, so requests go on to the dialog path.
		 */
		public VoiceRequestObserver(Activity context, ViewGroup container, VideoPanel callState)
		{
			this.activity = context;
			this.container = container;
			this.callState = callState;
		}
		
		/**
		 * Runs three gates in order: an already showing request dialog gets only a warning toast,
		 * an active call on callState gets a prompt naming the caller, and otherwise an online
		 * friend's non-AnyChat request opens a VoiceCallDialog. The duplicate-dialog check comes
		 * before the cast, so it applies whatever object arrives.
		 */
		@Override
		public void update(Observable oberser, Object object)
		{
			if(activity != null)
			{
				// 当前实时语音通话请求窗口是否正在显示
				if(RealTimeVoiceRequestDialog.isRequestShowing())
				{
					// 已有请求窗口在显示时，只作提示
					WidgetUtils.showToast(activity, activity.getString(R.string.real_time_chat_be_request_from_notification_duplicate_be_calling), WidgetUtils.ToastType.WARN);
					return;
				}
				
				VVDTO dataObject = (VVDTO)object;

				final String requestUserUid = dataObject.getUid();

				RosterElementEntity friendInfo = null;
				friendInfo = MyApplication.getInstance(activity).getChatService()
						.findByUid(requestUserUid);

				if(callState != null && callState.isCallActive())
				{
					// A known caller gives "nickname " with a trailing space before the formatted
					// text; an unknown one gives "".
					String _callerName = friendInfo != null?friendInfo.getNickname()+" ":"";
					
					new MessageDialogBuilder(activity)
						.setTitle(activity.getString(R.string.general_prompt))
						.setMessage(MessageFormat.format(activity.getString(R.string.real_time_chat_request_at_real_time_voice_chating),_callerName))
						.setPositiveButton(activity.getString(R.string.general_got_it), null)
						.show();
				}
				else
				{
					// parseInt needs the uid to be a decimal integer string; otherwise
					// NumberFormatException leaves update before any dialog or log.
					System.out.println(">>>>Integer.parseInt(A_UID)="+Integer.parseInt(requestUserUid)+", for AnyChat?"+dataObject.isForAnyChat()+", anychat_u_id="+dataObject.getUser_id_anychat());

					if(friendInfo != null && friendInfo.isOnline())
					{
						Log.i(tag,"！！！！！！！！！接收到的视频请求用户的UID是："+requestUserUid
								+",user_id="+friendInfo.getUser_id()+ ", for AnyChat?"+dataObject.isForAnyChat() +", anychat_u_id="+dataObject.getUser_id_anychat());

						// The requester's uid is passed twice, as the dialog's uid and as the
						// target whose hint VoiceCallDialog clears on close.
						if(!dataObject.isForAnyChat())
						{
							// 弹出音频通话请求对话框
							new VoiceCallDialog(VoiceRequestObserver.this, activity
									, requestUserUid
									, requestUserUid
							).show();
						}
						else
						{
							// AnyChat requests only produce this log; no dialog opens.
							Log.e(tag, "目前不支持AnyChat框架的实时语音聊天!");
						}
					}
					else
					{
						Log.w(tag,"！！！！！！！！！接收到的实时语音聊天请求用户的UID是："+requestUserUid
								+ ", for AnyChat?"+dataObject.isForAnyChat() +", anychat_u_id="+dataObject.getUser_id_anychat()
								+"，但他现在不在线，实时语音聊天取消！");
					}
				}
			}
		}
	}

	/**
	 * 视频呼叫请求观察者.
	 */
	public static class VideoRequestObserver implements Observer {
		private static final String tag = VideoRequestObserver.class.getSimpleName();
		
		private Activity activity = null;

		/**
		 * Unlike VoiceRequestObserver, update has no null check on the activity or the
		 * notification object.
		 */
		public VideoRequestObserver(Activity context) {
			this.activity = context;
		}
		
		/**
		 * An ongoing P2P call or a running video screen each get a prompt dialog naming the
		 * caller. Only when neither holds and the caller is an online friend does a non-AnyChat
		 * request start the video call screen.
		 */
		@Override
		public void update(Observable oberser, Object object) {
			final VVDTO dataObject = (VVDTO) object;
			final String A_UID = dataObject.getUid();

			MyApplication application = MyApplication.getInstance(activity);
			RosterElementEntity elementEntity = application.getChatService()
					.findByUid(A_UID);

			// Here too, a non-numeric uid makes parseInt throw before any of the branches below
			// run.
			System.out.println(">>>>Integer.parseInt(A_UID)=" + Integer.parseInt(A_UID) + ", for AnyChat?"
					+ dataObject.isForAnyChat() + ", anychat_u_id=" + dataObject.getUser_id_anychat());


			if (P2PCallController.isCalling()) {
				String tips = activity.getString(R.string.video_chat_request_at_real_time_chating);
				tips = MessageFormat.format(tips, elementEntity != null ? elementEntity.getNickname() + " " : "");

				new MessageDialogBuilder(activity).setTitle(activity.getString(R.string.general_prompt))
						.setMessage(tips)
						.setPositiveButton(activity.getString(R.string.general_got_it), null)
						.show();

			} else if (VideoActivityNew.isRunning()) {
				String tips = activity.getString(R.string.video_chat_request_at_video_chating);
				tips = MessageFormat.format(tips, elementEntity != null ? elementEntity.getNickname() + " " : "");

				new MessageDialogBuilder(activity).setTitle(activity.getString(R.string.general_prompt))
						.setMessage(tips)
						.setPositiveButton(activity.getString(R.string.general_got_it), null)
						.show();

			}
			else {
				if (elementEntity != null && elementEntity.isOnline()) {
					Log.i(tag, "！！！！！！！！！接收到的视频请求用户的UID是：" + A_UID
							+ ",user_id=" + elementEntity.getUser_id()
							+ ", for AnyChat?" + dataObject.isForAnyChat()
							+ ", anychat_u_id=" + dataObject.getUser_id_anychat());

					// AnyChat requests from online friends fall through without any dialog or log.
					if (!dataObject.isForAnyChat()) {
						activity.startActivity(IntentFactory.createVideoCallIntent(activity, elementEntity.getUser_uid()));
					}
				} else {
					Log.w(tag,"！！！！！！！！！接收到的视频请求用户的UID是："+A_UID
							+", for AnyChat?"+dataObject.isForAnyChat() +", anychat_u_id="+dataObject.getUser_id_anychat()
							+"，但他现在不在线，视频聊天取消！");
				}
			}
		}
	}

	/**
	 * 收到礼物通知观察者.
	 */
	public static class GiftRequestObserver implements Observer
	{
		/**
		 * Package-private so GiftHintObserver can reach the Activity to show its toast.
		 */
		Activity activity = null;
		
		public GiftRequestObserver(Activity context)
		{
			this.activity = context; 
		}

		/**
		 * Expects an Object array holding the sender's uid followed by a GiftInventory. The gift
		 * list is loaded asynchronously without a progress indicator, and GiftHintObserver, given
		 * the uid, shows the hint once the catalog arrives.
		 */
		@Override
		public void update(Observable oberser, Object object)
		{
			Object[] receiveGiftData = (Object[])object;
			
			final String uid = (String)receiveGiftData[0];
			GiftInventory giftInventory = (GiftInventory)receiveGiftData[1];
				
			// 异步加载礼品列表数据，加载完成后提示收到的礼物
			new GiftManager.GiftListLoader(activity).setShowProgress(false).execute(GiftManager.getInstance().getGiftList(false)
					, new GiftHintObserver(GiftRequestObserver.this, uid));
		}
	}

	public static class CallStartObserver implements Observer
	{
		private Activity activity = null;

		public CallStartObserver(Activity context)
		{
			this.activity = context;
		}

		/**
		 * Opens the chat screen for the caller's uid, passing true and the current time in
		 * milliseconds to createChatIntent. Without an Activity nothing opens, but the
		 * notification is still cast and read first.
		 */
		@Override
		public void update(Observable oberser, Object object)
		{
			final VVDTO dataObject = (VVDTO) object;
			final String A_UID = dataObject.getUid();
			if (activity != null)
			{
				activity.startActivity(IntentFactory.createChatIntent(activity, A_UID, true, System.currentTimeMillis()));
			}
		}
	}
}
