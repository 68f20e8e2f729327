/*
 * Puts a loaded bitmap into its ImageView on a picture viewer page. Unlike the good detail
 * callback, it does not notify the adapter afterwards.
 */
package com.obvitia.common.mall.shop;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selsatec.android.widget.ImageLoader;

class PicShowerImageCallback extends ImageLoader.ImageLoadListener
{
    final GoodDetailPicShowerActivity.PicPagerAdapter holder;

    PicShowerImageCallback(GoodDetailPicShowerActivity.PicPagerAdapter holder)
    {
        this.holder = holder;
    }

    @Override
    public void onLoaded(ImageView imageView, Bitmap bitmap)
    {
        imageView.setImageBitmap(bitmap);
    }
}
