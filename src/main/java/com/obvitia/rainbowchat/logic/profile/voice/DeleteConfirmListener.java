/*
 * Handles the Yes button of the delete-voice confirmation by starting a DeleteVoiceTask that shows
 * a deleting message. The task reaches back through gridItemListener for the adapter and the row
 * position, while item supplies the resource id and file name to delete.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import android.content.DialogInterface;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.profile.photo.PhotosViewActivity.MediaItem;

/**
 * 删除语音前的确认对话框“是”按钮监听器.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	/**
	 * Package-visible so DeleteVoiceTask can read the adapter and the row position when it removes
	 * the row.
	 */
	final PVoiceViewActivity.VoiceGridAdapter.ItemDeleteClickListener gridItemListener;
	/**
	 * 当前列表的某item点“删除”按钮时所在的Item对象实例.
	 */
	private final MediaItem item;

	DeleteConfirmListener(PVoiceViewActivity.VoiceGridAdapter.ItemDeleteClickListener gridItemListener, MediaItem item) {
		this.gridItemListener = gridItemListener;
		this.item = item;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// 执行删除语音的动作
		new DeleteVoiceTask(this
				, gridItemListener.adapter.context
				, gridItemListener.activity.getResourceString(R.string.main_more_profile_pvoice_viewall_deleting)
				, item).execute(new String[0]);
	}
}
