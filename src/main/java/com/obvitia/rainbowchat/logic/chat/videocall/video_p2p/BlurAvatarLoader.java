/*
 * Avatar loader for CallOutDialog that blurs the loaded bitmap with BitmapUtils.blur at 10.0f and
 * shows the result in the dialog's avatarView rather than in an ImageView of its own.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obvitia.rainbowchat.locale.BitmapUtils;
import com.obvitia.rainbowchat.logic.more.avatar.AvatarLoader;

class BlurAvatarLoader extends AvatarLoader {
    final CallOutDialog dialog;

    BlurAvatarLoader(CallOutDialog dialog, Activity activity, String extra0,
                     ImageView extra1, boolean extra2, int extra3, int extra4) {
        super(activity, extra0, extra1, extra2, extra3, extra4);

        this.dialog = dialog;
    }

    @Override
    /**
     * {@inheritDoc}
     */
    protected void onAvatarLoaded(Bitmap bitmap) {
        // A null bitmap is skipped, so avatarView keeps whatever image the layout gave it.
        if (bitmap != null)
            dialog.avatarView.setImageBitmap(BitmapUtils.blur(bitmap, 10.0f));
    }
}
