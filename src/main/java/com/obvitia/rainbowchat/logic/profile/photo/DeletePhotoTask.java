/*
 * Runs the photo deletion for the viewer activity reached through owner. doInBackground hands its
 * params to deletePhoto, which ignores them and deletes by the activity's photoId and
 * photoFileName through ViewPhotoActivity.deleteResource. onPostExecuteImpl then marks the
 * application initialized and finishes the activity.
 */
package com.obvitia.rainbowchat.logic.profile.photo;

import android.content.Context;

import com.obvitia.rainbowchat.MyApplication;
import com.selsatec.android.widget.DataLoadableTask;
import com.selsatec.epc.core.dto.DataFromServer;

/**
 * Deletes the viewed photo in the background and closes the viewer once the request returns.
 */
class DeletePhotoTask extends DataLoadableTask
{
	final PhotoActionListener owner;
	
	DeletePhotoTask(PhotoActionListener owner, Context ctx, String msg) {
		super(ctx, msg);
		this.owner = owner;
	}

	protected DataFromServer deletePhoto(String... params) {
		return ViewPhotoActivity.deleteResource(owner.activity.photoId, owner.activity.photoFileName);
	}

	@Override
	protected void onPostExecuteImpl(Object result)
	{
		// The server result is not examined, so the activity closes whatever the deletion
		// returned.
		MyApplication.getInstance(owner.activity).setInitialized(true);
		
		owner.activity.finish();
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return deletePhoto((String[])params);
	}
}
