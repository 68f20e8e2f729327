/*
 * Loads the caller's avatar for the incoming request dialog and shows a blurred copy in the
 * dialog's avatarView.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obvitia.rainbowchat.logic.more.avatar.AvatarLoader;
import com.obvitia.rainbowchat.locale.BitmapUtils;

class DialogAvatarLoadTask extends AvatarLoader {
	
	final RealTimeVoiceRequestDialog dialog;
	
	DialogAvatarLoadTask(RealTimeVoiceRequestDialog dialog, Activity activity, String user_id, ImageView imageView, boolean useAvatarPlaceHolderIfNoAvatar, int targetWidth, int targetHeight) {
		super(activity, user_id, imageView, useAvatarPlaceHolderIfNoAvatar, targetWidth, targetHeight);
		this.dialog = dialog;
	}

	@Override
	protected void onAvatarLoaded(Bitmap avatarBitmap) {
		// A null bitmap leaves the view as it was. Otherwise the image goes through
		// BitmapUtils.blur at 10.0 before it is shown.
		if(null != avatarBitmap)
		{
			dialog.avatarView.setImageBitmap(BitmapUtils.blur(avatarBitmap, 10.0F));
		}
	}
}
