/*
 * Image-load callback for temp chat avatars: it sets the loaded bitmap on the target ImageView,
 * then tells the alarm list adapter that its data changed so the list redraws with the new image.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selsatec.android.widget.ImageLoader.ImageLoadListener;

class AlarmsTempChatAvatarCallback extends ImageLoadListener
{
    final AlarmsActivity.AlarmListAdapter adapter;

    AlarmsTempChatAvatarCallback(AlarmsActivity.AlarmListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onLoaded(ImageView iv,Bitmap bitmap)
    {
        iv.setImageBitmap(bitmap);
        adapter.notifyDataSetChanged();
    }
}
