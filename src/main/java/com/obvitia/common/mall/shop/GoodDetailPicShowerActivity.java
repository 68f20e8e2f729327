/*
 * Shows one color's product pictures full-screen in a Gallery. onCreate inflates the layout, then
 * readIntent takes the serialized picture list under "PicOfColor" and the start index under
 * "position". setupGallery gives the list to PicPagerAdapter and selects that index, and
 * bindListeners attaches the selection and close listeners. Each step uses what the one before it
 * set, so the order in onCreate must stay. PicPagerAdapter loads each picture from the application
 * base URL plus its path, shows a placeholder when no bitmap is returned and catches
 * OutOfMemoryError.
 */
package com.obvitia.common.mall.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvitia.common.BaseApplication;
import com.obvitia.common.R;
import com.obvitia.common.mall.shop.dto.Pic;
import com.selsatec.android.widget.BaseActivity;
import com.selsatec.android.widget.ImageLoader;
import com.selsatec.android.widget.ItemListAdapter;

import java.util.ArrayList;

/**
 * 商品图片放大页面
 */
public class GoodDetailPicShowerActivity extends BaseActivity {

    /**
     * Static and also used as the default in readIntent, so an intent without "position" starts
     * where the previous opening of this screen ended.
     */
    static int position = 0;
    private Gallery gallery = null;
    private PicPagerAdapter adapter = null;
    private ArrayList<Pic> pics;

    private void readIntent() {
        Intent intent = getIntent();
        // Unchecked cast of the serialized extra; a missing extra leaves pics null.
        pics = (ArrayList<Pic>) intent.getSerializableExtra("PicOfColor");
        position = intent.getIntExtra("position",position);
    }

    private void setupGallery() {
        gallery = (Gallery) findViewById(R.id.common_mall_shop_layout_good_detail_shower_goodPicsGalery);

        adapter = new PicPagerAdapter(this);
        adapter.setItems(pics);

        gallery.setAdapter(adapter);
        // Must follow setAdapter so the index refers to the items just set.
        gallery.setSelection(position);
    }

    private void bindListeners() {
        gallery.setOnItemSelectedListener(new PicShowerSelectedListener(this));
        gallery.setOnItemClickListener(new PicShowerCloseClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_mall_shop_layout_good_detail_pic_shower);
        readIntent();
        setupGallery();
        bindListeners();
    }


    /**
     * Full-screen picture adapter: it reuses a recycled row or inflates the enlarged item layout,
     * then asks ImageLoader for the bitmap with a PicShowerImageCallback.
     */
    static class PicPagerAdapter extends ItemListAdapter<Pic> {
        private ImageLoader imageLoader = null;
        private int selectedIndex = -1;

        public PicPagerAdapter(Activity activity) {
            super(activity, R.layout.common_mall_shop_layout_good_detail_pic_item2);
            imageLoader = new ImageLoader(BaseApplication.from((Context) activity).getApplicationBase().getExtraParam());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            boolean isNew = (convertView == null);
            Pic pic = null;

            try {
                pic = items.get(position);
                View view = convertView;
                if (isNew) {
                    view = inflater.inflate(layoutId, null);
                }

                try {
                    ImageView imageView = (ImageView) view.findViewById(R.id.common_mall_shop_layout_good_detail_pic_item_imageView);

                    // The URL is the application base URL followed directly by the picture path,
                    // with no separator inserted.
                    Bitmap bitmap = imageLoader.loadBitmap(imageView,
                            BaseApplication.from(this.getContext()).getApplicationBase().getBaseUrl() + pic.getPic_path(),
                            new PicShowerImageCallback(this));

                    // A null bitmap shows the default picture in the image view.
                    if (bitmap == null) {
                        imageView.setImageResource(R.drawable.common_mall_default_pic);
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                } catch (OutOfMemoryError e) {
                    Log.w(GoodDetailActivity.class.getSimpleName(), "商品图片显示内存不足,建议退出程序并重新进入.", e);
                    Toast.makeText(this.getContext(), "商品图片显示内存不足,建议退出程序并重新进入.", Toast.LENGTH_SHORT).show();
                }

                return view;
            } catch (OutOfMemoryError e) {
                Log.w(GoodDetailActivity.class.getSimpleName(), "商品图片显示内存不足,建议退出程序并重新进入.", e);
                Toast.makeText(this.getContext(), "商品图片显示内存不足,建议退出程序并重新进入.", Toast.LENGTH_SHORT).show();
                // A failure before the row exists returns the view exactly as passed in.
                return convertView;
            }
        }
    }

    /**
     * Image view with wrap-content layout params and 5 px padding that starts in the false state.
     * Passing true shows the black-dot drawable and false the white-dot one.
     */
    private static class IndicatorImageView extends ImageView {
        public IndicatorImageView(Context context, AttributeSet attrs) {
            super(context, attrs);

            initView();
        }

        private void initView() {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.setPadding(5, 5, 5, 5);
            this.setLayoutParams(params);

            setIndicatorState(false);
        }


        public void setIndicatorState(boolean white) {
            if (white) this.setImageResource(R.drawable.common_mall_guide_dot_black);
            else this.setImageResource(R.drawable.common_mall_guide_dot_white);
        }
    }
}
