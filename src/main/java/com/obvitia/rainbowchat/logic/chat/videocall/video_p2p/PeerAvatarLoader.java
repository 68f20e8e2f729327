package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvitia.rainbowchat.logic.chat.render.AvatarLoader;

/**
 * 对方头像加载器。
 */
class PeerAvatarLoader extends AvatarLoader
{
	final VideoActivityNew activity;
	
	PeerAvatarLoader(VideoActivityNew activity, Context mContext, String avatarImagePrefix)
	{
		super(mContext, avatarImagePrefix);
		this.activity = activity;
	}

	/**
	 * Both callbacks are empty, so this loader does nothing with the loaded bitmap beyond what the
	 * base class does itself.
	 */
	@Override
	protected void onAvatarLoaded(Bitmap originalAvatarBitmap)
	{
	}

    @Override
    protected void onPeerBitmapLoaded(Bitmap originalAvatarBitmap)
    {

    }
}
