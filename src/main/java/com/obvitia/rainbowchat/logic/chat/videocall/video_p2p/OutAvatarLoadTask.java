/*
 * Loads the friend's avatar for the outgoing video call screen and shows a blurred copy in that
 * activity's avatarView.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obvitia.rainbowchat.logic.more.avatar.AvatarLoader;
import com.obvitia.rainbowchat.locale.BitmapUtils;

class OutAvatarLoadTask extends AvatarLoader {
	
	final VideoCallOutActivity activity;
	
	/**
	 * The first activity is where the blurred result is shown; the second is only handed to
	 * AvatarLoader.
	 */
	OutAvatarLoadTask(VideoCallOutActivity activity, Activity activity2, String user_id, ImageView imageView, boolean useAvatarPlaceHolderIfNoAvatar, int targetWidth, int targetHeight) {
		super(activity2, user_id, imageView, useAvatarPlaceHolderIfNoAvatar, targetWidth, targetHeight);
		this.activity = activity;
	}

	@Override
	protected void onAvatarLoaded(Bitmap avatarBitmap) {
		if(null != avatarBitmap)
		{
			activity.avatarView.setImageBitmap(BitmapUtils.blur(avatarBitmap, 10.0F));
		}
	}
}
