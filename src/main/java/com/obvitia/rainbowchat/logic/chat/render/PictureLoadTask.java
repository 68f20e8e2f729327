/*
 * Single-slot variant of AvatarLoadTask: when the superclass delivers a bitmap, it stores it in
 * the owning PictureLoader and calls that loader's onBitmapLoaded with the stored value.
 */
package com.obvitia.rainbowchat.logic.chat.render;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

class PictureLoadTask extends com.obvitia.rainbowchat.logic.more.avatar.AvatarLoader {
    final PictureLoader owner;
    PictureLoadTask(PictureLoader pictureloader,Activity context, String user_uid,
                    ImageView iv_photo, boolean iv_photo_fill, int width, int height)
    {
        super(context, user_uid, iv_photo, iv_photo_fill, width, height);
        this.owner = pictureloader;
    }

    @Override
    protected void onAvatarLoaded(Bitmap bitmap) {
        owner.bitmap = bitmap;

        owner.onBitmapLoaded(owner.bitmap);
    }
}
