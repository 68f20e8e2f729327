package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obvitia.rainbowchat.locale.BitmapUtils;
import com.obvitia.rainbowchat.logic.more.avatar.AvatarLoader;

/**
 * 模糊化头像的AvatarLoader。
 */
class BlurredAvatarLoader extends AvatarLoader
{
    final VideoCallComeActivity activity;

    BlurredAvatarLoader(VideoCallComeActivity activity, Activity mContext, String avatarImagePrefix, ImageView av, boolean beCircleBitmap, int defaultAvatarDrawableID, int fitwidth)
    {
        super(mContext, avatarImagePrefix, av, beCircleBitmap, defaultAvatarDrawableID, fitwidth);
        this.activity = activity;
    }

    /**
     * Replaces the shown avatar with a copy blurred at strength 10.0F. A null bitmap leaves the
     * view untouched. The result goes to activity.avatarView; av is only handed to the base
     * loader.
     */
    @Override
    protected void onAvatarLoaded(Bitmap originalAvatarBitmap)
    {
        if(originalAvatarBitmap != null) {
            this.activity.avatarView.setImageBitmap(BitmapUtils.blur(originalAvatarBitmap, 10.0F));
        }
    }
}
