/*
 * Avatar request that reports its bitmap back to an AvatarLoader, writing the self or peer slot
 * chosen by the isMe flag given at construction and then calling that loader's matching callback.
 */
package com.obvitia.rainbowchat.logic.chat.render;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

class AvatarLoadTask extends com.obvitia.rainbowchat.logic.more.avatar.AvatarLoader {
    final AvatarLoader owner;

    private final boolean isMe;

    AvatarLoadTask(AvatarLoader avatarloader,Activity context, String user_uid, ImageView iv_photo,
                          boolean iv_photo_fill, int width, int height, boolean isme)
    {
        super(context, user_uid, iv_photo, iv_photo_fill, width, height);

        owner = avatarloader;

        this.isMe = isme;
    }

    @Override
    protected void onAvatarLoaded(Bitmap bitmap) {
        if (this.isMe) {
            owner.selfBitmap = bitmap;

            // The callback gets the stored field, the same bitmap getSelfBitmap now returns.
            owner.onAvatarLoaded(owner.selfBitmap);
        }
        else {
            owner.peerBitmap = bitmap;

            owner.onPeerBitmapLoaded(owner.peerBitmap);
        }
    }
}
