/*
 * Avatar loader tied to a chat activity. Both bitmap callbacks are empty, so this class applies no
 * loaded image.
 */
package com.obvitia.rainbowchat.logic.chat;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvitia.rainbowchat.logic.chat.render.AvatarLoader;

class ImageLoadCallback extends AvatarLoader
{
	final ChatActivity activity;

	ImageLoadCallback(final ChatActivity activity,Context mAC,String mUid)
	{
		// The context and uid go to AvatarLoader unchanged.
		super(mAC, mUid);
		this.activity = activity;
	}

	@Override
	protected void onPeerBitmapLoaded(Bitmap peerBitmap)
	{
	}

	@Override
	protected void onAvatarLoaded(Bitmap bitmap)
	{
	}
}
