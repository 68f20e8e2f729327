/*
 * Image-load callback used by the verification reminder adapter: it puts the loaded bitmap on the
 * target ImageView, then calls the adapter's notifyDataSetChanged, which also switches between the
 * list and the empty view.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selsatec.android.widget.ImageLoader.ImageLoadListener;

class VerificationReminderAvatarCallback extends ImageLoadListener
{
    final VerificationRemindersActivity.VerificationReminderAdapter adapter;

    VerificationReminderAvatarCallback(VerificationRemindersActivity.VerificationReminderAdapter adapter)
    {
        this.adapter = adapter;
    }


    @Override
    public void onLoaded(ImageView iv,Bitmap bm)
    {
        iv.setImageBitmap(bm);
        adapter.notifyDataSetChanged();
    }
}
