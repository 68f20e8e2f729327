/*
 * Deletes one voice resource on the server in the background, then removes its row from the grid.
 * deleteVoice ignores its params and sends the item's resource id and file name to
 * ViewPhotoActivity.deleteResource. onPostExecuteImpl drops the row at the position held by the
 * confirmation's delete listener.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import android.content.Context;

import com.obvitia.rainbowchat.logic.profile.photo.PhotosViewActivity.MediaItem;
import com.obvitia.rainbowchat.logic.profile.photo.ViewPhotoActivity;
import com.selsatec.android.widget.DataLoadableTask;
import com.selsatec.epc.core.dto.DataFromServer;

class DeleteVoiceTask extends DataLoadableTask
{
	final DeleteConfirmListener confirm;
	
	private final MediaItem item;
	
	
	DeleteVoiceTask(DeleteConfirmListener confirm, Context ctx, String msg, MediaItem item)
	{
		super(ctx, msg);
		this.confirm = confirm;
		this.item = item;
	}
	
	
	protected DataFromServer deleteVoice(String... params) {
		return ViewPhotoActivity.deleteResource(this.item.getResourceId(), this.item.getFileName());
	}

	
	@Override
	protected void onPostExecuteImpl(Object result)
	{
		// 执行界面上的删除处理（不管服务端删除是否成功）
		this.confirm.gridItemListener.adapter.removeItem(this.confirm.gridItemListener.position);
	}


	@Override
	protected Object doInBackground(Object... params)
	{
		return deleteVoice((String[])params);
	}
}
