/*
 * Image-loader callback for the photo preview on the friend-info screen. It shows the bitmap on
 * success and a bundled default image on failure.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.widget.ImageLoader;

class FriendPhotoLoadCallback extends ImageLoader.ImageLoadListener {
		
    final FriendInfoFormActivity.PhotoPreviewTask task;
	
	FriendPhotoLoadCallback(FriendInfoFormActivity.PhotoPreviewTask task1) {
		task = task1;
	}

	@Override
	public void onLoadFailed(ImageView paramImageView) {
		// A default drawable is set on failure so the preview is not left empty or showing a stale
		// image.
		paramImageView.setImageResource(R.drawable.sns_friend_info_form_photo_preview_default_img);
	}
	
	@Override
	public void onLoaded(ImageView paramImageView, Bitmap paramBitmap) {
		paramImageView.setImageBitmap(paramBitmap);
	}
}
