/*
 * Image-load callback that shows a loaded avatar after passing the bitmap through the BBS holder's
 * roundCorners, so the view gets that method's result rather than the raw bitmap.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selsatec.android.widget.ImageLoader.ImageLoadListener;

class AlarmsBbsAvatarCallback extends ImageLoadListener
{
    final AlarmsActivity.BbsAlarmHolder bbsHolder;

    AlarmsBbsAvatarCallback(AlarmsActivity.BbsAlarmHolder bae)
    {
        bbsHolder = bae;
    }

    @Override
    public void onLoaded(ImageView iv, Bitmap bitmap)
    {
        iv.setImageBitmap(bbsHolder.roundCorners(bitmap));
    }

}
