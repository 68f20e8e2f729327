/*
 * Receives a loaded bitmap for a good detail picture, sets it on the target ImageView and notifies
 * the picture adapter so that the gallery redraws.
 */
package com.obvitia.common.mall.shop;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selsatec.android.widget.ImageLoader;

class GoodDetailImageCallback extends ImageLoader.ImageLoadListener
{
    final GoodDetailActivity.PicAdapter holder;

    GoodDetailImageCallback(GoodDetailActivity.PicAdapter holder)
    {
        this.holder = holder;
    }

    @Override
    public void onLoaded(ImageView imageView, Bitmap bitmap)
    {
        imageView.setImageBitmap(bitmap);
        this.holder.notifyDataSetChanged();
    }
}
