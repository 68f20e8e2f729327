/*
 * Downloads one voice file and plays it when the download finishes, keeping the item's status and
 * the grid in step. onPreExecute sets the item's state to 1 and redraws so its cell shows the
 * progress bar; each progress update stores the first value as the item's progress and redraws. On
 * success the file is played, the item is marked playing and its state set to 2. A failed download
 * or failed playback shows a warning, sets state 3 and clears the playing mark.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import android.app.Activity;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.profile.photo.PhotosViewActivity.MediaItem;
import com.selsatec.android.download.DownloadTask;
import com.selsatec.android.widget.util.WidgetUtils;

class PlayVoiceTask extends DownloadTask
{
	final PVoiceViewActivity.VoiceGridAdapter.VoicePlayer playerHolder;
	private final MediaItem item;
	
	PlayVoiceTask(PVoiceViewActivity.VoiceGridAdapter.VoicePlayer playerHolder
			, Activity activity, String url, String localCachePath, MediaItem item)
	{
		super(activity, null, null, url, localCachePath, 0);
		this.playerHolder = playerHolder;
		this.item = item;
	}
	
	@Override
	protected void onFailure(Exception e)
	{
		WidgetUtils.showToast(this.playerHolder.adapter.context,
				this.playerHolder.adapter.context.getString(R.string.chat_playvoice_play_faild4)
				, WidgetUtils.ToastType.WARN);
		this.item.getStatus().setState(3);
		this.playerHolder.refreshAdapter(true);
	}

	@Override
	protected void onSuccess(String localDownloadedFilePath)
	{
		try
		{
			this.playerHolder.audioPlayer.play(localDownloadedFilePath);
			this.playerHolder.setPlaying(this.item, false);  // 设置播放中时的Item显示状态
			this.item.getStatus().setState(2);
			this.playerHolder.adapter.notifyDataSetChanged();  // 通知界面刷新（本语音显示动画）
		} catch (Exception e) {
			WidgetUtils.showToast(this.playerHolder.adapter.context, this.playerHolder.adapter.context.getString(R.string.chat_playvoice_play_faild3), WidgetUtils.ToastType.WARN);
			this.item.getStatus().setState(3);
			this.playerHolder.refreshAdapter(true);  // 回复到正常状态吧
		}
	}

	protected void updateProgress(Integer... values)
	{
		// Only values[0] is read; an update of 40 sets the bar to 40 on the next redraw.
		this.item.getStatus().setProgress(values[0].intValue());
		this.playerHolder.adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPreExecute()
	{
		this.item.getStatus().setState(1);
		this.playerHolder.adapter.notifyDataSetChanged();  // 通知界面刷新（本语音显示下载进度）
    }

	@Override
	protected void onProgressUpdate(Object... values)
	{
		updateProgress((Integer[])values);
	}
}
