/*
 * Shows one user's voice clips in a grid and lets the viewer play them; on the viewer's own
 * profile it also offers recording, upload and deletion. The intent supplies the owner UID and a
 * self-profile flag. queryData loads the list, refreshToView turns each row into a MediaItem
 * inside a GridItem, and VoiceGridAdapter draws each cell. Playback state is a single playingItem
 * held by the adapter and changed by VoicePlayer, PlayCompleteObserver and PlayVoiceTask.
 * Recording goes through a lazily built RecordDialog, and uploads report back through
 * UploadCallback, which reloads the list on success.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.chat.render.MediaPlayerWrapper;
import com.obvitia.rainbowchat.logic.profile.photo.PhotosViewActivity;
import com.obvitia.rainbowchat.logic.profile.photo.PhotosViewActivity.MediaItem;
import com.selsatec.android.PlayerConfig;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.GridPanel;
import com.selsatec.android.widget.GridPanel.GridItem;
import com.selsatec.android.widget.GridPanel.GridItemAdapter;
import com.selsatec.android.widget.GridPanel.GridItemHandler;
import com.selsatec.android.widget.LoadingDialog;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;
import com.selsatec.epc.core.dto.DataFromServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * 语音显示Activity（以Grid方式显示全部语音）.
 * 
 * @see #initDataFromIntent()
 * @see #refreshToView(Object)
 */
public class PVoiceViewActivity extends DataLoadableActivity
{
	private final static String logTag = PVoiceViewActivity.class.getSimpleName();
	
	/**
	 * Whose voices are listed; passed both to the query and to parseItem.
	 */
	private String ownerUid = null;  // fromUid param
	/**
	 * True when the viewer owns the profile; controls the add button, the title and the delete
	 * view in each cell.
	 */
	private boolean isSelfProfile = false;
	/**
	 * Set in initViews and read through its adapter by finish and onDestroy.
	 */
	private GridPanel gridView = null;  // voice GridView
	
	/**
	 * Built on the first click of the title-bar button by PopupOpenListener and null until then,
	 * which is why onPause and onDestroy check it.
	 */
	RecordDialog recordDialog = null;
	/**
	 * Created once in initViews; UploadCallback shows it when an upload starts and dismisses it on
	 * either outcome.
	 */
	LoadingDialog uploadingDialog = null;
	
	
	
	/**
	 * 创建本GridView中每个grid item的处理对象.
	 */
	private GridItemHandler createItemHolder(Context ctx, Object data)
	{
		return new VoiceItemHolder(this, data);
	}

	/**
	 * 创建语音GridView对象.
	 * 
	 * @see #initViews()
	 */
	private GridPanel createGridView(Activity ctx, ArrayList<GridItem> initDatas)
	{
		// The ids are, in the order VoiceGridWidget takes them: the grid layout, the grid inside
		// it, and each cell's layout, text view and image view.
		return new VoiceGridWidget(this
				, ctx
				, R.layout.main_more_profile_pvoice_gridview
				, R.id.main_more_profile_pvoice_gridview_id
				, R.layout.main_more_profile_pvoice_gridview_item
				, R.id.main_more_profile_pvoice_gridview_item_textView
				, R.id.main_more_profile_pvoice_gridview_item_imageView
				, initDatas);
	}
	
	/**
	 * 加载GridView列表初始数据（即第一次显示时的数据）.
	 */
	private ArrayList<GridItem> createGridItems(Activity ctx)
	{
		// The grid always starts empty; refreshToView fills it.
		ArrayList<GridItem> items = new ArrayList<GridItem>();
		
		return items;
	}

	/**
	 * 本View初始化时的Data加载代码.
	 * 
	 * @see #refreshToView(Object)
	 */
	@Override
	protected DataFromServer queryData(String... params)
	{
		// The second argument must match the one passed to parseItem in refreshToView.
		return PhotosViewActivity.queryItems(ownerUid, 1);
	}
	
	

	/**
	 * 参数约定：<br>
	 * params.get(0)：{@link String}类型，好友UID<br>
	 * params.get(1)：{@link Boolean}类型，是否为用户自已的资料界面（true表示是用户自已，否则就是其它好友的）
	 */
	@Override
	protected void initDataFromIntent()
	{
		// The arguments are positional: index 0 is cast to String and index 1 is unboxed from
		// Boolean, so a null second argument throws NullPointerException.
		ArrayList<Object> params = IntentFactory.parseIntentArgs(getIntent());
		ownerUid = (String)params.get(0);
		isSelfProfile = (Boolean)params.get(1);
	}

	/**
	 * 加载于服务器端的数据后，UI上的渲染代码在此方法中完成.
	 * 
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void refreshToView(Object result)
	{
		// A null result only logs a warning and leaves the grid unchanged.
		if(result != null)
		{
			Vector<Vector<String>> data = (Vector<Vector<String>>)result;
			// An empty list also leaves the current items in place instead of clearing them.
			if(data.size() > 0)
			{
				ArrayList<GridItem> items = new ArrayList<GridItem>();
				Iterator<Vector<String>> it = data.iterator();
				while(it.hasNext())
				{
					// Each row becomes a new MediaItem, so after a reload none of the new items is
					// the same instance as an earlier playingItem.
					MediaItem item = PhotosViewActivity.parseItem(it.next(), ownerUid, 1);
					items.add(new GridItem(createItemHolder(this, item), "", null));
				}
				
				// setItems replaces the adapter's list, and notifyDataSetChanged makes the grid
				// redraw from it.
				gridView.getGridViewAdapter().setItems(items);
				gridView.getGridViewAdapter().notifyDataSetChanged();
			}
		}
		else
		{
			Log.w(logTag, "result==null!!");
		}
	}

	/**
	 * UI渲染代码.
	 */
	@Override
	protected void initViews()
	{
		this.titleBarId = R.id.main_more_profile_pvoice_gridview_list_titleBar;
		setContentView(R.layout.main_more_profile_pvoice_gridview_list);
		
		// The grid is created here and attached to the content container; its data arrives later
		// through refreshToView.
		gridView = createGridView(this, createGridItems(this));
		((ViewGroup)this.findViewById(R.id.main_more_profile_pvoice_gridview_list_contentLL))
			.addView(gridView);

		uploadingDialog = new LoadingDialog(this, getResourceString(R.string.main_more_profile_pvoice_viewall_uploading));
		// -- begin [titlebar_和right功能相关]
		if(this.isSelfProfile)
		{
			// Only the owner sees the right-hand button, which initListeners wires to open the
			// record dialog.
			this.getTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
			this.getTitleBar().getRightGeneralButton().setBackgroundResource(R.drawable.main_more_profile_voice_add_btn);
			setTitle(getResourceString(R.string.main_more_profile_pvoice_viewall_forme_title));
		}
		else
		{
			this.getTitleBar().getRightGeneralButton().setVisibility(View.GONE);
			setTitle(getResourceString(R.string.main_more_profile_pvoice_viewall_forother_title));
		}
		// -- end
	}
	
	/**
	 * 事件处理代码.
	 */
	@Override
	protected void initListeners()
	{
		// 右侧按钮：打开录音对话框
		this.getTitleBar().getRightGeneralButton().setOnClickListener(new PopupOpenListener(this));
	}
	
	void uploadVoice(String srcFilePath)
	{
		// This uses VoiceFileUtils from the chat voice package, not the same-named class in this
		// package; the UploadCallback drives the uploading dialog and reloads the list on success.
		com.obvitia.rainbowchat.logic.chat.voice.VoiceFileUtils.sendVoice(this, srcFilePath, new UploadCallback(this), true);
	}
	
	
	@Override
	public void finish()
	{
		Bundle bundle = new Bundle();
		// Hands the caller the number of items now in the grid, after any deletions, under the key
		// __current_count_.
		bundle.putInt("__current_count_", gridView.getGridViewAdapter().getItems().size());

		Intent intent = new Intent();
		intent.putExtras(bundle);
		
		// The result code is RESULT_OK on every exit, even when nothing changed.
		setResult(Activity.RESULT_OK, intent);
		
		super.finish();
	}
	
	@Override
	protected void onDestroy()
	{
		// Releases the adapter's media player; the cast relies on VoiceGridWidget creating a
		// VoiceGridAdapter.
		if(gridView.getGridViewAdapter() != null)
			((VoiceGridAdapter)gridView.getGridViewAdapter()).release();
		
		// RecordDialog.dismiss also calls stopAndGetPath(false) on its controller before closing.
		if(recordDialog != null)
			recordDialog.dismiss();
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Hiding instead of dismissing keeps the dialog for the next button click; hide also calls
		// stopAndGetPath(false).
		if(recordDialog != null)
			recordDialog.hide();
	}
	
	
	
	/**
	 * 语音的Grid item渲染代码.
	 * 
	 * @see PVoiceViewActivity#createGridView(Activity, ArrayList)
	 */
	class VoiceGridAdapter extends GridItemAdapter
	{
		/**
		 * One player per adapter, shared by every cell.
		 */
		private VoicePlayer player = null;
		/**
		 * The item currently marked as playing, or null; compared by reference, so only this exact
		 * MediaItem instance counts as playing.
		 */
		private MediaItem playingItem = null;

		public VoiceGridAdapter(Activity activity, int layoutId, int textViewId, int imageViewId)
		{
			super(activity, layoutId, textViewId, imageViewId);
			this.player = new VoicePlayer();
		}
	
		@SuppressWarnings("unchecked")
		public MediaItem getItem2(int position)
		{
			// Returns null for a position outside 0..size-1 or for a null GridItem instead of
			// throwing; with 3 items, positions -1 and 3 both give null.
			if(position < 0 || position > this.items.size() -1)
				return null;
			else
			{
				GridItem gridItem = items.get(position);
				// The cast requires each GridItem value to be a MediaItem; any other type throws
				// ClassCastException.
				return gridItem != null ? (MediaItem)gridItem.getValue() : null; 
			}
		}
		
		protected void updatePlayIcon(MediaItem item, ImageView img)
		{
			// The playing cell gets an animated drawable that is started here; every other cell
			// gets the static voice icon, so a recycled view that was animating is reset when
			// rebound.
			if(this.player.isPlaying(item))
			{
				img.setImageResource(R.anim.main_more_profile_pvoice_playing_anim);
				((AnimationDrawable)img.getDrawable()).start();
			}
			else 
			{
				img.setImageResource(R.drawable.main_more_profile_pvoice_gridview_item_voice_icon);
			}
		}
		
		protected void updateProgress(MediaItem item, ProgressBar progress)
		{
			// Only state 1, which PlayVoiceTask sets before its download, shows the bar with the
			// item's progress; states 0, 2 and 3 hide it, and any other value leaves the bar as
			// the recycled view had it.
			switch(item.getStatus().getState())
			{
				case 0:
				case 2:
				case 3:
					progress.setVisibility(View.GONE);
					break;
				case 1:
					progress.setVisibility(View.VISIBLE);
					progress.setProgress(item.getStatus().getProgress());
					break;
			}
		}
		
		/**
		 * Called from the activity's onDestroy.
		 */
		public void release()
		{
			this.player.stop();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A null convertView means a new cell: it is inflated and given its two click
			// listeners, which are kept as view tags so later rebinds of a recycled view reuse
			// them.
			boolean isJustCreate = (convertView == null);
			
			MediaItem item = getItem2(position);
			if(item == null)
				return null;
			
			View view = convertView;
			if(isJustCreate)
				view = inflater.inflate(this.layoutId, null);

            ViewGroup voiceClickableMainFL = (ViewGroup)view.findViewById(R.id.main_more_profile_pvoice_gridview_item_voiceClickableMainFL);
            ViewGroup deleteView_RL = (ViewGroup)view.findViewById(R.id.main_more_profile_pvoice_gridview_item_deleteView_RL);

			TextView tv = (TextView)view.findViewById(this.textViewId);
            TextView downloadCountView = (TextView)view.findViewById(R.id.main_more_profile_pvoice_gridview_item_downloadCountView);
            TextView fileSizeHumanView = (TextView)view.findViewById(R.id.main_more_profile_pvoice_gridview_item_fileSizeHumanView);
            TextView duationView = (TextView)view.findViewById(R.id.main_more_profile_pvoice_gridview_item_duationView);
            ImageView playStatusIMG = (ImageView)view.findViewById(R.id.main_more_profile_pvoice_gridview_item_playStatus_for_voice);
            ProgressBar progress = (ProgressBar)view.findViewById(R.id.main_more_profile_pvoice_gridview_item_downloadProgress_for_voice);

			if(isJustCreate)
			{
				ItemPlayClickListener ipcl = new ItemPlayClickListener();
				voiceClickableMainFL.setOnClickListener(ipcl);
				voiceClickableMainFL.setTag(ipcl);

				ItemDeleteClickListener idcl = new ItemDeleteClickListener();
				deleteView_RL.setOnClickListener(idcl);
				deleteView_RL.setTag(idcl);
			}

            // Delete controls show only on the viewer's own profile.
            deleteView_RL.setVisibility(
                isSelfProfile?View.VISIBLE:View.GONE
            );

            downloadCountView.setText(item.getDownloadCount());
            fileSizeHumanView.setText(item.getFileSizeHuman());
            String localTmpFilePath = item.getFileName();
            // The duration comes from parseDurationSeconds on the file name and is shown with a ''
            // suffix, so 12 becomes 12''; a null name skips this step.
            if(localTmpFilePath != null) {
                int duationSeconds = com.obvitia.rainbowchat.logic.chat.voice.VoiceFileUtils.parseDurationSeconds(localTmpFilePath);
                duationView.setText(String.valueOf(duationSeconds) +"''");
            }

            updatePlayIcon(item, playStatusIMG);
            updateProgress(item, progress);

			// Rebinding updates the reused listeners: the play listener gets the item itself, the
			// delete listener only the position, which it resolves again through getItem2 when
			// clicked.
			ItemPlayClickListener ipcl = ((ItemPlayClickListener)voiceClickableMainFL.getTag());
			ipcl.setItem(item);
			ItemDeleteClickListener idcl = ((ItemDeleteClickListener)deleteView_RL.getTag());
			idcl.setPosition(position);
			
			return view;
		}
		
		
		private class ItemPlayClickListener implements View.OnClickListener
		{
			private MediaItem item = null;
			
			public ItemPlayClickListener()
			{
			}
			
			public void setItem(MediaItem item)
			{
				this.item = item;
			}

			@Override
			public void onClick(View v)
			{
				// A click on the playing item stops it; any other click marks this item playing
				// and redraws before calling playVoice, since playVoice does nothing unless
				// playingItem is set.
				if(player.isPlaying(item))
				{
					player.stopPlayback();
				}
				else
				{
					player.setPlaying(item, true);
					// A false return clears the playing mark again and redraws.
					if(!player.playVoice(item))
					{
						player.refreshAdapter(true);
					}
				}
			}
		}
		
		class ItemDeleteClickListener implements View.OnClickListener
		{
			/**
			 * Updated on every bind; read at click time and later by DeleteVoiceTask to remove the
			 * row.
			 */
			int position = 0;
			// 供外部的监听器和任务访问所属的adapter和Activity
			final VoiceGridAdapter adapter = VoiceGridAdapter.this;
			final PVoiceViewActivity activity = PVoiceViewActivity.this;
			
			private ItemDeleteClickListener()
			{
				super();
			}
			
			public void setPosition(int position)
			{
				this.position = position;
			}

			@Override
			public void onClick(View v)
			{
				// The item is looked up at click time and given to the confirm listener; the No
				// button has no listener, so it only closes the dialog.
				MediaItem item = getItem2(position);
				MessageDialogBuilder builder = new MessageDialogBuilder(VoiceGridAdapter.this.context);
				builder.setTitle(R.string.general_prompt)
					.setMessage(PVoiceViewActivity.this.getResourceString(R.string.main_more_profile_pvoice_viewall_deletehint))
					.setPositiveButton(R.string.general_yes, new DeleteConfirmListener(this, item))
					.setNegativeButton(VoiceGridAdapter.this.context.getString(R.string.general_no), null).show();
			}
		}

		
		/**
		 * 语音播放器.
		 * 
		 * @see VoiceGridAdapter#release()
		 * @see #playVoice(MediaItem)
		 */
		class VoicePlayer
		{
			/**
			 * Package-visible so PlayVoiceTask can play the downloaded file through it.
			 */
			PlayerConfig audioPlayer = null;
			// 供外部的观察者和任务访问所属的adapter
			final VoiceGridAdapter adapter = VoiceGridAdapter.this;

			public VoicePlayer()
			{
				this.audioPlayer = new MediaPlayerWrapper(VoiceGridAdapter.this.context, true);
				// On completion PlayCompleteObserver clears the playing mark and redraws the grid.
				this.audioPlayer.setCompletionObserver(new PlayCompleteObserver(this));
			}
			
			/**
			 * 释放播放器.
			 * 
			 * @see VoiceGridAdapter#release()
			 */
			private void stop()
			{
				// Called from VoiceGridAdapter.release; it releases the wrapper rather than just
				// stopping it.
				this.audioPlayer.release();
			}
			
			/**
			 * 设置播放状态.
			 * 
			 * @param item 正在播放的Item，null表示没有
			 * @param refresh 是否刷新GridAdapter
			 * @see #stopPlayback()
			 */
			final void setPlaying(MediaItem item, boolean refresh)
			{
				// Only the reference is stored; refresh=false lets a caller change other item
				// state first and notify once itself, as PlayVoiceTask.onSuccess does.
				VoiceGridAdapter.this.playingItem = item;
				if(refresh)
					VoiceGridAdapter.this.notifyDataSetChanged();
			}
			
			/**
			 * 清空播放状态.
			 * 
			 * @param refresh 是否刷新GridAdapter
			 * @see #stopPlayback()
			 */
			void refreshAdapter(boolean refresh)
			{
				setPlaying(null, refresh);
			}
			
			private boolean isPlaying(MediaItem item)
			{
				// A null argument never matches, because playingItem must be non-null for a match.
				return VoiceGridAdapter.this.playingItem != null && VoiceGridAdapter.this.playingItem == item;
			}
			
			/** 
			 * 停止正在播放中的语音并清空播放器状态（注意：
			 * 本方法会刷新GridView一次，因此不需另行外的刷新调用）.
			 */
			private void stopPlayback()
			{
				// The mark is cleared and the grid redrawn before stopping, so the icon resets
				// even when the player's stop throws, which is only logged.
				refreshAdapter(true);

				try
				{
					this.audioPlayer.stop();
				}
				catch(Exception e)
				{
					Log.w(PVoiceViewActivity.logTag, e);
				}
			}
			
			/**
			 * 播放语音.
			 * <br>
			 * 本地已有语音文件时直接播放，否则先下载（下载完成后再播放）.
			 * 
			 * @param item
			 * @return true表示已直接开始播放
			 */
			private boolean playVoice(MediaItem item)
			{
				// Nothing happens unless a playing item is set, so callers must call setPlaying
				// first, as ItemPlayClickListener does.
				if(VoiceGridAdapter.this.playingItem != null)
				{
					String originalName = item.getFileName();
					if(originalName != null)
					{
						// The cached copy is the voice directory with its trailing slash followed
						// by the file name, so a file named x resolves to .../pvoice/x.
						String localPath = VoiceFileUtils.getVoiceDir(VoiceGridAdapter.this.context) + originalName;
						File locaFile = new File(localPath);
						if(locaFile.exists())
						{
							try
							{
								// A playback error shows a warning and returns false, after which
								// the caller clears the playing mark.
								this.audioPlayer.play(localPath);
								return true;  // ok
							}
							catch (Exception e)
							{
								WidgetUtils.showToast(VoiceGridAdapter.this.context, VoiceGridAdapter.this.context.getString(R.string.chat_playvoice_play_faild), WidgetUtils.ToastType.WARN);
								return false;
							}
						}
						else
						{
							// With no local copy, the file is downloaded into the external voice
							// directory and PlayVoiceTask plays it when done; this branch, like a
							// null file name, returns false.
							new PlayVoiceTask(this
									, (Activity)VoiceGridAdapter.this.context
									, VoiceFileUtils.getDownloadUrl(VoiceGridAdapter.this.context, originalName)
									, VoiceFileUtils.getExternalVoiceDir(VoiceGridAdapter.this.context)
									, item).execute();
						}
					}
				}
				return false;
			}
		}
	}
}
