/*
 * Abstract list adapter for a chat window. Each row is a ChatItem whose type picks one of twelve
 * row layouts, and getView binds the name, time, send-state icon, voice animation, download
 * progress and content through ChatMessageHelper. Row listeners are created once per new view and
 * repositioned on every bind, so a tap resolves to the item currently shown. Voice playback goes
 * through the inner VoicePlayerController, which records the single playing item, plays a local
 * file or downloads it first with VoiceDownloadTask, and calls refreshList so the animations
 * redraw. Subclasses supply the data source, the avatars and the onSendUpdate hook that
 * ProgressObserver calls when an image or voice upload succeeds.
 */
package com.obvitia.rainbowchat.logic.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowchat.logic.chat.render.ChatMessageHelper;
import com.obvitia.rainbowchat.logic.chat.render.MediaPlayerWrapper;
import com.obvitia.rainbowchat.logic.chat.sendimg.FileNameHasher;
import com.obvitia.rainbowchat.logic.chat.voice.VoiceFileUtils;
import com.obvitia.rainbowchat.logic.more.UserActivity;
import com.obvitia.rainbowchat.logic.sns.FindFriendFormActivity_all;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.HomeIntents;
import com.selsatec.android.PlayerConfig;
import com.selsatec.android.download.DownloadTask;
import com.selsatec.android.widget.ImageLoader;
import com.selsatec.android.widget.ItemListAdapter;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.epc.common.util.ValueUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Observer;

/**
 * 聊天窗口中消息列表的adapter.
 */
public abstract class ChatMessageAdapter extends ItemListAdapter<ChatItem>
{
	private static final String TAG = ChatMessageAdapter.class.getSimpleName();
	/**
	 * 滚动用ListView.
	 */
	protected ListView listView = null;
	/** 列表是否处于底部 **/
	private boolean atBottom = true;

	/**
	 * 聊天对象userId
	 */
	protected String userId = null;
	/**
	 * 图片缓存对象
	 */
	protected ImageLoader picCache = null;
	/**
	 * Created in the constructor and kept for the adapter's lifetime; stopVoice releases its
	 * player.
	 */
	private VoicePlayerController voicePlayer = null;
	/**
	 * The item whose voice is playing or being fetched, or null when idle. isPlaying compares it
	 * by reference, so another ChatItem with the same content does not match.
	 */
	private ChatItem playingItem = null;
	/**
	 * Handed to each row's click listener, which passes it to the image and voice URL builders;
	 * what it changes is decided inside FileNameHasher and VoiceFileUtils.
	 */
	private boolean clickable = true;

	public ChatMessageAdapter(Activity context, ListView listView
			, String userId, boolean clickable)
	{
		// -1 is passed for the superclass's int argument; rows here are inflated per message type
		// in getView instead.
		super(context, -1);

		this.listView = listView;
		this.userId = userId;
		this.clickable = clickable;

		// This image cache, rooted at the local image directory, is handed to ChatMessageHelper on
		// every bind.
		this.picCache = new ImageLoader(FileNameHasher.getImageDirPath(context));

		this.voicePlayer = new VoicePlayerController();

		// The scroll listener is what updates atBottom. Without a ListView, atBottom stays at its
		// initial true unless setAtBottom is called directly.
		if (listView != null)
			listView.setOnScrollListener(new ChatScrollListener(this));
	}

	/**
	 * Owns one player and drives playingItem. It is called from row click handling, from
	 * VoiceDownloadTask callbacks and from the player's completion observer.
	 */
	class VoicePlayerController
	{
		PlayerConfig player = null;

		public VoicePlayerController()
		{
			player = new MediaPlayerWrapper(context, true);
			// When playback completes, VoiceStopObserver calls resetPlaying(true), which clears
			// playingItem and redraws the rows back to the idle icon.
			player.setCompletionObserver(new VoiceStopObserver(this));// 为player绑定监听器
		}

		private void stop()
		{
			// Reached only through stopVoice. Unlike stopCurrent, it releases the player and
			// leaves playingItem untouched.
			player.release();
		}

		final void setPlayingItem(ChatItem playingItem, boolean notifyCache)
		{
			// This writes the outer adapter's field, so getView and isPlaying see the new value on
			// the next bind.
			ChatMessageAdapter.this.playingItem = playingItem;
			// Passing false changes the item without an immediate redraw, as
			// VoiceDownloadTask.onSuccess does before calling its own refreshList.
			if (notifyCache) {
				// 刷新当前版面以呈现播放动画效果
				refreshList();
			}
		}

		void resetPlaying(boolean notifyCache)
		{
			setPlayingItem(null, notifyCache);
		}

		private boolean isPlaying(ChatItem item)
		{
			// The null check means no item matches while idle; a null argument never matches
			// either.
			return ChatMessageAdapter.this.playingItem != null
					&& ChatMessageAdapter.this.playingItem == item;
		}

		private void stopCurrent()
		{
			// playingItem is cleared and the rows redrawn before stopping, so the row loses its
			// animation even if stop throws. A failure is only logged.
			resetPlaying(true);
			try
			{
				player.stop();
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
		}

		/**
		 * Returns true only when an existing local file starts playing. Starting a download also
		 * returns false, so the caller resets playingItem at once and VoiceDownloadTask sets it
		 * again after a successful download.
		 */
		private boolean playVoice(ChatItem item, boolean clickable)
		{
			if (playingItem != null)
			{
				// The file name is read from playingItem, not from the item argument; callers set
				// playingItem first so the two are the same.
				String srcFileName = (String) playingItem.getContent();
				if (srcFileName != null)
				{
					String localVoiceFile = VoiceFileUtils.getVoiceDirPath(context) + srcFileName;
					// 本地存在该文件，直接播放
					if (new File(localVoiceFile).exists())
					{
						try
						{
							player.play(localVoiceFile);
							return true;
						}
						catch (Exception e)
						{
							WidgetUtils.showToast(
									context,
									context.getString(R.string.chat_playvoice_play_faild)
									, WidgetUtils.ToastType.WARN);
							return false;
						}
					}
					// 本地不存在该文件，尝试下载
					else
					{
						// 仅对收到的语音消息下载
						boolean isSupportVoice = item.getType() == 7;
						if (!isSupportVoice)
						{
							WidgetUtils.showToast(
									context,
									context.getString(R.string.chat_playvoice_play_faild2)
									, WidgetUtils.ToastType.INFO);
							return false;
						}
						else
						{
							// 异步下载语音文件
							new VoiceDownloadTask(
									this, (Activity) ChatMessageAdapter.this.context
									, VoiceFileUtils.buildVoiceUrl(context,
											srcFileName, clickable),
									VoiceFileUtils.getVoiceStorageDir(context),
									item).execute();
						}
					}
				}
			}
			return false;
		}
	}

	/**
	 * 语音文件下载任务类，下载完成后自动播放.
	 */
	private class VoiceDownloadTask extends DownloadTask
	{
		/**
		 * The row being downloaded. Its range start holds the download state that
		 * updateDownloadProgress reads, and its range end holds the progress value.
		 */
		private final ChatItem item;
		final VoicePlayerController parent;

		VoiceDownloadTask(VoicePlayerController parent, Activity context
				, String url, String fileSavePath, ChatItem item)
		{
			super(context, null, null, url, fileSavePath, 0);
			this.parent = parent;
			this.item = item;
		}

		@Override
		protected void onFailure(Exception e)
		{
			WidgetUtils.showToast(ChatMessageAdapter.this.context
					, ChatMessageAdapter.this.context.getString(R.string.chat_playvoice_play_faild4)
					, WidgetUtils.ToastType.WARN);
			// A start of 3 hides the progress bar on the next draw; resetPlaying then clears the
			// playing item and redraws.
			this.item.getRange().setStart(3);
			parent.resetPlaying(true);
		}

		@Override
		protected void onSuccess(String fileSavePath)
		{
			try
			{
				// The saved file is played first. playingItem is then set without a redraw, and
				// start moves to 2, so the single refreshList below hides the bar and shows the
				// playing animation in one pass.
				parent.player.play(fileSavePath);
				parent.setPlayingItem(item, false);
				this.item.getRange().setStart(2);
				refreshList();
			}
			catch (Exception e)
			{
				WidgetUtils.showToast(
						ChatMessageAdapter.this.context
						, ChatMessageAdapter.this.context.getString(R.string.chat_playvoice_play_faild3)
						, WidgetUtils.ToastType.WARN);
				parent.resetPlaying(true);
			}
		}

		/**
		 * The first value becomes the range end and is drawn while start is 1; for example, a
		 * value of 40 reaches setProgress(40) on the next bind.
		 */
		protected void onProgress(Integer... integers)
		{
			this.item.getRange().setEnd(integers[0].intValue());
			refreshList();
		}

		@Override
		protected void onPreExecute()
		{
			// A start of 1 makes updateDownloadProgress show the bar before any progress value
			// arrives.
			this.item.getRange().setStart(1);
			refreshList();
		}

		@Override
		protected void onProgressUpdate(Object... values)
		{
			onProgress((Integer[]) values);
		}
	}

	/**
	 * One instance exists per row view. getView resets its position on each bind, so a tap on a
	 * recycled view reads the item shown now, not the one the view was created for.
	 */
	private class ChatItemClickListener implements View.OnClickListener
	{
		private int i = 0;
		private boolean clickable = true;

		public ChatItemClickListener(boolean clickable)
		{
			this.clickable = clickable;
		}

		public void setPosition(int i)
		{
			this.i = i;
		}

		@Override
		public void onClick(View v)
		{
			ChatItem entity = getItem(i);
			System.out.println("!!!!!!!!!!!entity.getMsgType()=" + entity.getType()
					+ ", entity.getText()=" + entity.getContent());

			// 图片（本地文件）
			if (entity.getType() == 4)
			{
				String imgName = (String) entity.getContent();
				// 查看大图片
				if(imgName != null)
				{
					((Activity) context).startActivity(
							HomeIntents.createLocalImageIntent(context
									, FileNameHasher
									.getImageDirPath(context) + imgName));
				}
			}
			// 图片（本地不存在时需下载）
			else if (entity.getType() == 5)
			{
				String imgName = (String) entity.getContent();
				// 查看大图片
				if(imgName != null)
				{
					// 图片存储入文件系统的完整文件名
					File imgFile = new File(FileNameHasher.getImageDirPath(context) + imgName);
					// 图片存在
					if (imgFile.exists())
						((Activity) context).startActivity(HomeIntents.createLocalImageIntent(context
								, imgFile.getAbsolutePath()));
					// 图片不存在
					else
						((Activity) context).startActivity(HomeIntents.createRemoteImageIntent(context
								// 图片的下载地址
								, FileNameHasher.buildImageUrl(context, imgName, clickable)
								// 图片下载回来后存储入的文件系统上的目录
								, FileNameHasher.getImageStorageDir(context)));
				}
			}
			// 语音
			else if (entity.getType() == 6
					|| entity.getType() == 7)
			{
				// A second tap on the playing row stops it. A tap on any other voice row switches
				// playingItem to that row, redraws, and tries to play it.
				if (voicePlayer.isPlaying(entity))
					voicePlayer.stopCurrent();
				else
				{
					// This must come before playVoice, because playVoice takes the file name from
					// playingItem.
					voicePlayer.setPlayingItem(entity, true);
					if (!voicePlayer.playVoice(entity, clickable))
						voicePlayer.resetPlaying(true);
				}
			}
		}
	}

	/**
	 * Uses the same per-row position scheme as the item listener; the item's type decides whether
	 * the avatar is the partner's or the user's own.
	 */
	private class ChatAvatarClickListener implements View.OnClickListener
	{
		private int i = 0;

		public void setPosition(int i)
		{
			this.i = i;
		}

		@Override
		public void onClick(View v)
		{
			ChatItem entity = getItem(i);
			System.out.println("!!!!!!!!!!!entity.getMsgType()=" + entity.getType()
					+ ", entity.getText()=" + entity.getContent());

			int type = entity.getType();
			// 对方头像
			if (type == 2
					|| type == 5
					|| type == 7
					|| type == 9
					|| type == 11)
			{
				// The item's preview URL is searched when it is non-empty, otherwise the adapter's
				// userId; if both are missing the tap does nothing.
				if (!ValueUtil.isEmpty(entity.getPreviewUrl()))
					new FindFriendFormActivity_all.EmailOrUidSearchTask((Activity) context)
							.execute(false, null, entity.getPreviewUrl());
				else if (userId != null)
					new FindFriendFormActivity_all.EmailOrUidSearchTask((Activity) context)
							.execute(false, null, userId);
			}
			// 自己头像
			else if (type == 0
					|| type == 4
					|| type == 6
					|| type == 8
					|| type == 10)
			{
				// Own-side types open UserActivity. Types in neither list ignore the tap.
				Intent intent = new Intent(context, UserActivity.class);
				context.startActivity(intent);
			}
		}
	}

	void setAtBottom(boolean atBottom)
	{
		this.atBottom = atBottom;
	}

	/**
	 * Passes no hint, so the status text keeps whatever it showed last.
	 */
	static void setStatusVisible(View v, TextView t_status, boolean visable)
	{
		setStatusVisibleWithHint(v, t_status, visable, null);
	}

	static void setStatusVisibleWithHint(View v, TextView t_status, boolean visable
			, String msg)
	{
		// Either view may be null and is then skipped. A null msg leaves the text unchanged rather
		// than clearing it.
		if (v != null)
		{
			if (visable)
				v.setVisibility(View.VISIBLE);
			else
				v.setVisibility(View.GONE);
		}

		// 发送状态次要提示信息
		if (t_status != null)
		{
			if (msg != null)
				t_status.setText(msg);
		}
	}

	/**
	 * Drives the status row of an image (type 4) or voice (type 6) message from its flags. Flag 1
	 * shows the pending hint and starts the upload with a SendPicCallback; once its onStart sets
	 * flag 2, later binds only show the sending hint, and success or failure moves the flag to 3
	 * or 4.
	 */
	private static void updateSendStatus(final Context ctx, final ChatItem item
			, final View v, final TextView t_status, final Observer resendObserver
			, int type)
	{
		switch (item.getFlags())
		{
		// Flags 0 and 3 both hide the status row.
		case 0:
		// 发送成功
		case 3:
			setStatusVisible(v, t_status, false);
			break;
		// 待发送状态
		case 1:
			setStatusVisibleWithHint(v, t_status, true, ctx.getString(R.string.chat_sendpic_send_status_sencondary_hint_pending));
			// Without a local path there is nothing to upload, so only the pending hint is shown.
			if(item.getContent() == null)
				break;
			// 本地文件路径
			final String localPath = (String) item.getContent();
			// 远程服务器端文件名
			final String remotePath = item.getOwnerUid();
			// 发送回调类实例
			final ChatItem.StatusListener sendCallback = new SendPicCallback(item, v
					, t_status, ctx, resendObserver, localPath, remotePath);
			// Only types 4 and 6 start an upload; for any other type the callback is built but
			// never used.
			if(type == 4)
				FileNameHasher.sendImage(ctx, localPath, sendCallback, false);
			else if(type == 6)
				VoiceFileUtils.sendVoice(ctx, localPath, sendCallback, false);
			break;
		// 发送中状态
		case 2:
			setStatusVisibleWithHint(v, t_status, true, ctx.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
			break;
		// 发送失败状态
		case 4:
			setStatusVisibleWithHint(v, t_status, true, ctx.getString(R.string.chat_sendpic_send_status_sencondary_hint_faild));
			break;
		default:
				break;
		}
	}

	/**
	 * 返回数据列表.
	 */
	@Override
	protected ArrayList<ChatItem> initialItems()
	{
		return getDataSource().getDataList();
	}

	/**
	 * 创建发送完成观察者对象实例.
	 */
	protected Observer createProgressObserver(int type)
	{
		// The observer keeps the message type as its index, so onSendUpdate can tell image uploads
		// from voice uploads.
		return new ProgressObserver(this, type);
	}

	/**
	 * 当文件发送完成时.
	 */
	protected abstract void onSendUpdate(int type, String filepath, String remoteUrl);

	/**
	 * 供子类按消息类型处理标题文本.
	 */
	protected void onVoiceProgress(int type, TextView ta)
	{
	}

	/**
	 * 列表滚动到底部时.
	 */
	protected void onScrolledToBottom()
	{
	}

	/**
	 * 当数据内容有变化时.
	 */
	protected void onDataChanged()
	{
	}

	protected abstract ArrayListObservable<ChatItem> getDataSource();

	/**
	 * 加载头像图片.
	 */
	protected void loadImage(ChatItem entity, ImageView img_userheader)
	{
		// Types 0, 4, 6, 1, 8 and 10 take getThumbBitmap and every other type takes getPicBitmap.
		// A null bitmap leaves whatever image the recycled view already held.
		if (entity.getType() == 0
				|| entity.getType() == 4
				|| entity.getType() == 6
				|| entity.getType() == 1
				|| entity.getType() == 8
				|| entity.getType() == 10)
		{
			Bitmap rcImage = getThumbBitmap();
			if (rcImage != null)
				img_userheader.setImageBitmap(rcImage);
		}
		else
		{
			Bitmap gifImages = getPicBitmap();
			if (gifImages != null)
				img_userheader.setImageBitmap(gifImages);
		}
	}

	/**
	 * 获取对方一侧消息的头像图片.
	 */
	protected Bitmap getPicBitmap()
	{
		// 由子类去实现具体逻辑
		return null;
	}

	/**
	 * 获取自己一侧消息的头像图片.
	 */
	protected Bitmap getThumbBitmap()
	{
		// 由子类去实现具体逻辑
		return null;
	}

	/**
	 * 当前列表是否处于底部位置.
	 */
	public boolean isAtBottom()
	{
		return atBottom;
	}

	/**
	 * 刷新当前列表视图（不触发onDataChanged）.
	 */
	public void refreshList()
	{
		// Calls the superclass directly, so redraws caused by voice playback and downloads do not
		// trigger onDataChanged.
		super.notifyDataSetChanged();
	}

	/**
	 * 刷新列表并通知数据变化.
	 */
	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();

		// The hook runs only after the list has been told to redraw.
		onDataChanged();
	}

	/**
	 * 停止语音播放.
	 */
	public void stopVoice()
	{
		voicePlayer.stop();
	}

	@Override
	public int getViewTypeCount()
	{
		// ListView requires each view type to be below this count. Because message types are used
		// directly as view types, they must stay within 0 to 11.
		return 12;
	}

	/**
	 * 以消息类型作为视图类型.
	 */
	@Override
	public int getItemViewType(int i)
	{
		// Using the message type as the view type means a recycled view only comes back for rows
		// with the same layout, so each holder is built once for one type.
		ChatItem entity = getDataSource().get(i);
		return entity.getType();
	}

    @Override
	public View getView(int i, View v, ViewGroup p)
	{
        // 本条消息对象
		ChatItem entity = getDataSource().get(i);
        // 本条消息类型
        int type = entity.getType();
        // 对应的视图对象
        ChatMessageHelper.ViewHolder vh;

        // Views are looked up once and kept in the holder. Several holder fields hold unrelated
        // views, so the comment beside each lookup, not the field name, tells what it holds.
        if (v == null) {
        	// 为每一条消息（行）创建视图
            v = ChatMessageHelper.inflateItemLayout(inflater, type);
            vh = new ChatMessageHelper.ViewHolder();
            // 聊天消息时间点
            vh.timeView = v.findViewById(R.id.tv_sendtime);

            // 用户名
            vh.nameView = v.findViewById(R.id.tv_username);
            // 聊天消息内容view(content layout)
            vh.contentLayout = (ViewGroup) v.findViewById(R.id.tv_chatcontent_main_layout);
            vh.rootView = v.findViewById(R.id.tv_chatcontent);
            // “消息失败”图标
            vh.avatarView = v.findViewById(R.id.tv_chat_send_faild);
            vh.viewType = type;
            // 头像
            vh.thumbnailView = v.findViewById(R.id.iv_userhead);
            // 二级提示信息：发送状态
            vh.actionView = v.findViewById(R.id.tv_sendstatus_sencondary_ll);
            // 二级提示信息：tips
            vh.giftNameView = v.findViewById(R.id.tv_sendstatus_sencondary_viewHint);
            // 语音播放动画
            vh.giftImageView = v.findViewById(R.id.tv_chatcontent_playStatus_for_voice);
            // 语音下载进度条
            vh.progressBar = (ProgressBar) v.findViewById(R.id.tv_chatcontent_downloadProgress_for_voice);

            // 礼物旋转效果
            vh.pictureView = v.findViewById(R.id.tv_chatcontent_gift_rotate_efectView);
            // 收礼对话文本
            vh.statusView = v.findViewById(R.id.tv_chatcontent_dialogue_4getgift);
            // 送礼价格
            vh.durationView = v.findViewById(R.id.tv_chatcontent_price_4sendgift);

            // 添加点击监听器
            ChatItemClickListener ciListener = new ChatItemClickListener(clickable);
            vh.contentLayout.setOnClickListener(ciListener);
            // The listeners are kept in these holder fields so that later binds can cast them back
            // and update their positions.
            vh.resendListener = ciListener;

            ChatAvatarClickListener iuListener = new ChatAvatarClickListener();
            vh.thumbnailView.setOnClickListener(iuListener);
            vh.contentClickListener = iuListener;
            // 绑定该视图对象
            v.setTag(vh);
        }
        else
            vh = (ChatMessageHelper.ViewHolder) v.getTag();

        ((ChatItemClickListener) vh.resendListener).setPosition(i);
        ((ChatAvatarClickListener) vh.contentClickListener).setPosition(i);
        // 用户名
        vh.nameView.setText(entity.getName());
        // 聊天消息发送时间
        vh.timeView.setText(entity.getTitle());
        // 发送状态图标
        updateSendState(entity, vh.avatarView);
        // 语音播放动画
        updateVoiceAnimation(entity, vh.giftImageView);
        // 本行聊天消息下载的进度条
        updateDownloadProgress(entity, vh.progressBar);
        // 根据不同的聊天消息类型，决定聊天消息内容的呈现方式
        ChatMessageHelper.bindMessageView(context, this
    			, entity.getContent(), vh.rootView, type, picCache
    			, vh.statusView
    			, vh.durationView);
        // 图片、语音消息的发送状态
        if (entity.getType() == 4
				|| entity.getType() == 6)
        {
        	// A new ProgressObserver is built on every bind, but only one that reaches a started
        	// upload is ever notified.
        	updateSendStatus(context, entity, vh.actionView, vh.giftNameView
    				, createProgressObserver(entity.getType())
    				, entity.getType());
		}
        // 头像
        loadImage(entity, vh.thumbnailView);

        // A subclass hook called with the name view; the base class does nothing here.
        onVoiceProgress(type, vh.nameView);
        // 播放礼物旋转动画
        if(entity.getType() == 9)
        	((AnimationDrawable)vh.pictureView
        			.getBackground()).start();

        return v;
	}

	/**
	 * 更新语音播放动画效果.
	 * 
	 * @param entity
	 * @param giftImageView
	 */
	protected void updateVoiceAnimation(ChatItem entity, ImageView giftImageView)
	{
		// 只考虑“语音消息”
		if (entity.getType() == 7
				|| entity.getType() == 6)
		{
			// A playing row gets the left animation for type 7 or the right one for type 6 and
			// starts it. Other rows fall back to the static icon, which is what the redraw after
			// playback stops relies on.
			if (voicePlayer.isPlaying(entity))
			{
				int drawableId = 0;
				if (entity.getType() == 7)
					drawableId = R.anim.chatting_voice_playing_anim_l;
				else if (entity.getType() == 6)
					drawableId = R.anim.chatting_voice_playing_anim_r;

				if (drawableId != 0)
				{
					giftImageView.setImageResource(drawableId);
					Drawable drawable = giftImageView.getDrawable();

					((AnimationDrawable) drawable).start();
				}
			}
			else
			{
				// 如果当前不在播放，就重置为初始状态
				int resId = 0;
				if (entity.getType() == 7)
					resId = R.drawable.chatting_voice_normal_l;
				else if (entity.getType() == 6)
					resId = R.drawable.chatting_voice_normal_r;

				giftImageView.setImageResource(resId);
			}
		}
	}

	/**
	 * 显示语音消息的下载进度.
	 * 
	 * @param entity
	 * @param progressBar
	 */
	protected void updateDownloadProgress(ChatItem entity, ProgressBar progressBar)
	{
		// Only type 7 rows have a download state. A start of 1 shows the bar with the range end as
		// its progress (for example, end 55 gives 55); 0, 2 and 3 hide it.
		if (entity.getType() == 7)
		{
			switch(entity.getRange().getStart())
			{
				case 0:
				case 2:
				case 3:
					progressBar.setVisibility(View.GONE);
					break;
				// 正在下载
				case 1:
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(entity.getRange().getEnd());
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 更新当前发送状态显示图片.
	 * 
	 * @param entity
	 * @param imageView
	 */
	protected void updateSendState(ChatItem entity, ImageView imageView)
	{
		if (entity.getType() == 0
				|| entity.getType() == 4
				|| entity.getType() == 6
				|| entity.getType() == 8
				|| entity.getType() == 10)
		{
			// The page index is read as the send state here: 2 shows the error icon, 1 hides the
			// icon, and any other value, such as 0, shows the loading animation.
			int sendState = entity.getPageIndex();
			if (sendState == 2)// 发送失败
			{
				imageView.setImageResource(R.drawable.chatting_list_view_item_msg_send_error);
				imageView.setVisibility(View.VISIBLE);
			}
			else if (sendState == 1)// 发送完成
			{
				imageView.setImageDrawable(null);
				imageView.setVisibility(View.GONE);
			}
			else
			{
				imageView.setImageResource(R.anim.common_loading_small1);
				imageView.setVisibility(View.VISIBLE);
			}
			// 播放动画
			if (imageView.getDrawable() != null
					&& imageView.getDrawable() instanceof AnimationDrawable)
				((AnimationDrawable) imageView.getDrawable()).start();
		}
	}
}
