/*
 * Image-load listener for chat rows: a failed load shows the failed-picture drawable in the
 * ImageView, and a successful one sets the bitmap on it.
 */
package com.obvitia.rainbowchat.logic.chat.render;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.widget.ImageLoader;

class AdapterImageCallback extends ImageLoader.ImageLoadListener {
    private final BaseAdapter adapter;

    AdapterImageCallback(BaseAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onLoadFailed(ImageView iv) {
        iv.setImageResource(R.drawable.chatting_send_pic_faild);
    }

    @Override
    public void onLoaded(ImageView iv, Bitmap b) {
        (iv).setImageBitmap(b);

        // Redraws the whole list so the row whose image arrived late is bound again.
        adapter.notifyDataSetChanged();
    }
}
