/*
 * Shows one product's detail screen from the Device carried by the launching intent rather than
 * from a server query: its sale and basic info strings become bullet rows in two display-only
 * lists, and refreshToView fills the name, price, currency and a struck-through reference price.
 * The inner ColorPanel, built last in initViews, requests the product's colors in the background.
 * When they arrive it fills the shared colorList behind the color grid, selects the first color
 * and shows that color's pictures in a gallery with a matching dot count. addToCart and
 * checkColorSelected read that selected color, and onResume refreshes the cart badge.
 */
package com.obvitia.common.mall.shop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.obvitia.common.BaseApplication;
import com.obvitia.common.CommonIntents;
import com.obvitia.common.CommonUtils;
import com.obvitia.common.R;
import com.obvitia.common.SpinnerHelper;
import com.obvitia.common.mall.shop.adapter.ColorAdapter;
import com.obvitia.common.mall.shop.dto.Color;
import com.obvitia.common.mall.shop.dto.Device;
import com.obvitia.common.mall.shop.dto.Pic;
import com.selsatec.android.platf.service.ResultHandler;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.ImageLoader;
import com.selsatec.android.widget.ItemListAdapter;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.epc.common.util.ValueUtil;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 */
public class GoodDetailActivity extends DataLoadableActivity {

    /**
     * Log tag, also used by the static ColorsLoadTask, which has no outer instance.
     */
    private final static String TAG = GoodDetailActivity.class.getSimpleName();


    private TextView goodNameView = null;//商品名称
    private TextView priceView = null;//商品售价
    private TextView currencyView = null;//货币单位
    private TextView refPriceView = null;//参考价格

    private ListView saleInfoList = null;
    private ListView basicInfoList = null;

    /**
     * Backing list handed to ColorAdapter in ColorPanel.initViews; addColors appends to this same
     * instance and then notifies the adapter, so replacing the list would leave the grid showing
     * the old one.
     */
    private List<Color> colorList = new ArrayList<Color>();//颜色信息
    /**
     * Built from the device in initDataFromIntent and bound to the sale info list in initViews, so
     * it must be set before initViews runs.
     */
    private List<Map<String, Object>> saleInfoItems = null;//销售说明信息
    private List<Map<String, Object>> basicInfoItems = null;//基本信息

    private Button purchaseButton = null;//购买button
    private Button addToCartButton = null;//加入购物车
    private Button shopcarButton = null;
    /**
     * Static, so one value is shared by every instance of this screen; onResume overwrites it from
     * the order store's total quantity.
     */
    static int shopcarCount = 0;
    TextView shopcarCountView = null;

    private TextView titleView = null;
    private View backView = null;

    /**
     * Product read from the intent; it feeds refreshToView, the title, the color request and every
     * cart entry.
     */
    Device device = null;

    @Override
    protected void initDataFromIntent() {
        device = CommonIntents.getGoodInfo(getIntent());
        // Both info lists are built here, before initViews creates the adapters that display them.
        saleInfoItems = buildInfoItems(device.getDevice_sale_info());
        basicInfoItems = buildInfoItems(device.getDevice_basic_info());
    }

    @Override
    protected DataFromServer queryData(String... params) {
        // Nothing is fetched from a server; initViews shows the intent's device directly.
        return null;
    }

    @Override
    protected void refreshToView(Object dateToView) {
        // Anything that is not a Device, null included, only logs and toasts a warning and leaves
        // the views untouched.
        if (dateToView == null || !(dateToView instanceof Device)) {
            Log.w(TAG, "dateToView=" + dateToView);
            WidgetUtils.showToast(this, "dateToView=" + dateToView, WidgetUtils.ToastType.WARN);
            return;
        }

        Device good = (Device) dateToView;

        goodNameView.setText(good.getDevice_short_name());
        priceView.setText(good.getSale_price());
        // The product's sale currency type is used as a key into the
        // SpinnerHelper.dollarOnlyModel() map, and the value found is shown as the currency text.
        currencyView.setText("" + SpinnerHelper.dollarOnlyModel().get(good.getSale_currency_type()));
        // Reads the currency text set on the line above, so it must come after it: currency "$"
        // with reference price "199" shows "$199".
        refPriceView.setText(String.valueOf(currencyView.getText() + good.getReference_price()));

        //添加中划线
        refPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }


    /**
     * Turns a "|"-separated string into rows keyed "SHOW_TEXT", each prefixed with "· "; input
     * that ValueUtil.isEmpty reports as empty gives an empty list.
     */
    private List<Map<String, Object>> buildInfoItems(String info) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        if (!ValueUtil.isEmpty(info)) {
            // "[||]" is a character class matching a single "|", so "a||b|c" splits into "a", "",
            // "b", "c"; the empty piece is skipped below, giving three rows.
            String[] splits = info.split("[||]");
            for (String str : splits) {
                if (!ValueUtil.isEmpty(str)) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("SHOW_TEXT", "· " + str);
                    items.add(item);
                }
            }
        }
        return items;
    }

    @Override
    protected void initViews() {
        // Must be called before setContentView; Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉android标题
        this.setContentView(R.layout.common_mall_shop_layout_good_detail);

        goodNameView = (TextView) findViewById(R.id.common_mall_shop_layout_good_detail_goodNameView);
        priceView = (TextView) findViewById(R.id.common_mall_shop_layout_good_detail_goodPriceView);
        currencyView = (TextView) findViewById(R.id.common_mall_shop_layout_good_detail_goodCurrencyTypeView);
        refPriceView = (TextView) findViewById(R.id.common_mall_shop_layout_good_detail_refPriceView);

        purchaseButton = (Button) findViewById(R.id.common_mall_shop_layout_good_detail_purchaseBtn);
        addToCartButton = (Button) findViewById(R.id.common_mall_shop_layout_good_detail_addToShopcarBtn);
        shopcarButton = (Button) findViewById(R.id.common_mall_shop_layout_good_detail_shopcar);
        shopcarCountView = (TextView) findViewById(R.id.common_mall_shop_layout_good_detail_shopcar_count);

        titleView = (TextView) this.findViewById(R.id.common_mall_shop_layout_good_detail_title);
        backView = this.findViewById(R.id.common_mall_shop_layout_good_detail_back);

        this.saleInfoList = (ListView) this.findViewById(R.id.common_mall_shop_good_detail_sale_info_listView);
        this.basicInfoList = (ListView) this.findViewById(R.id.common_mall_shop_good_detail_basic_info_listView);

        // Both lists are for display only, so their rows take no clicks or selection.
        basicInfoList.setEnabled(false);
        saleInfoList.setEnabled(false);

        //设置ListAdapter
        ListAdapter adapter = new SimpleAdapter(this, this.saleInfoItems,
                R.layout.common_mall_shop_good_detail_sale_info_list_item,
                new String[]{"SHOW_TEXT"},
                new int[]{R.id.common_mall_shop_good_detail_sale_info_item_text});

        saleInfoList.setAdapter(adapter);

        ListAdapter adapter2 = new SimpleAdapter(this, this.basicInfoItems,
                R.layout.common_mall_shop_good_detail_basic_info_list_item,
                new String[]{"SHOW_TEXT"},
                new int[]{R.id.common_mall_shop_good_detail_basic_info_item_text});

        basicInfoList.setAdapter(adapter2);

        CommonUtils.fitListViewHeight(basicInfoList);
        CommonUtils.fitListViewHeight(saleInfoList);

        String title1 = getResourceString(R.string.common_mall_shop_good_detail_title1);
        String title2 = getResourceString(R.string.common_mall_shop_good_detail_title2);

        // title1 is a MessageFormat pattern whose {0} receives the short name; without a device
        // the fixed title2 is used.
        titleView.setText(device != null ? MessageFormat.format(title1, device.getDevice_short_name()) : title2);

        // Paired with queryData returning null: the screen is filled from the intent's device on
        // the next line rather than by a load.
        setLoadDataOnCreate(false);

        refreshToView(device);

        // Created last because the ColorPanel constructor looks up views in the inflated layout,
        // binds listeners and immediately starts the color request for device.
        colorPanel = new ColorPanel();
    }

    @Override
    protected void initListeners() {
        // Each listener receives this activity so it can reach addToCart, checkColorSelected and
        // the device.
        purchaseButton.setOnClickListener(new GoodDetailBuyClickListener(this));
        addToCartButton.setOnClickListener(new AddToShopCarClickListener(this));
        shopcarButton.setOnClickListener(new GoodDetailOpenClickListener(this));
        backView.setOnClickListener(new GoodDetailCloseClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps Android from showing an options menu.
        return false;
    }

    private ColorPanel colorPanel = null;

    /**
     * Background color request. doInBackground sends params[0] off the UI thread, and
     * onPostExecute hands the result to onColorsResult on the UI thread. Subclasses only supply
     * onColorsLoaded, which receives a non-null list.
     */
    abstract static class ColorsLoadTask extends AsyncTask {

        private Activity activity = null;

        public ColorsLoadTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object... params) {
            return requestColors(params);
        }

        /**
         * Only params[0] is sent as the request data, so execute must be given at least one
         * argument; loadColors passes the device id.
         */
        protected DataFromServer requestColors(Object... params) {
            return BaseApplication.from((Context) activity).getApplicationBase().getSecondaryDataService()
                    .sendToServer(
                            DataFromClient.newInstance()
                                    .setProcessorId(8003)
                                    .setJobDispatchId(2)
                                    .setActionId(7)
                                    .setNewData(params[0])
                    );
        }

        @Override
        protected void onPostExecute(Object result) {
            onColorsResult((DataFromServer) result);
        }

        protected void onColorsResult(DataFromServer result) {
            // A null result, or one for which ResultHandler.handleResult returns false, only logs
            // the failure and delivers nothing.
            if (result != null && ResultHandler.handleResult(result, activity)) {
                Log.d(TAG, "--成功");
                @SuppressWarnings("unchecked")
                ArrayList<Color> colors = (ArrayList<Color>) result.getReturnValue();
                // A null return value is dropped, so onColorsLoaded is never called with null.
                if (colors != null) {
                    onColorsLoaded(colors);
                }
            } else {
                Log.d(TAG, "--失败");
            }
        }

        protected abstract void onColorsLoaded(ArrayList<Color> colors);
    }


    /**
     * Inner rather than static class so it can use the activity's findViewById, colorList and
     * device; it holds the picture index and selected color that its listeners and the cart
     * methods read.
     */
    class ColorPanel {
        final GoodDetailActivity goodDetailActivity = GoodDetailActivity.this;
        private GridView colorGrid = null;
        private ColorAdapter colorAdapter = null;
        private Gallery picGallery = null;
        IndicationDotList dotList = null;

        private PicAdapter picAdapter = null;

        int picIndex = 0;
        Color selectedColor = null;
        /**
         * Index into the newly delivered batch, not into colorList; addColors uses it to pick the
         * color shown first.
         */
        int colorIndex = 0;

        /**
         * Views come first because bindListeners attaches to them and a load result needs the
         * adapters in place.
         */
        public ColorPanel() {
            initViews();
            bindListeners();
            loadColors();
        }

        /**
         * With a batch of three colors and colorIndex 0, the first color becomes selected and its
         * pictures fill the gallery; an empty batch leaves selectedColor null, so
         * checkColorSelected blocks the cart.
         */
        final void addColors(ArrayList<Color> colors) {
            colorList.addAll(colors);
            colorAdapter.notifyDataSetChanged();

            if (colors.size() > 0) {//显示第一颜色的图片
                showPics(colors.get(colorIndex).getPicsOfColor());
                selectedColor = (colors.get(colorIndex));
            }
        }

        /**
         * One indicator dot per picture.
         */
        private void updateDotCount(ArrayList<Pic> pics) {
            dotList.setCount(pics.size());
        }


        private void initViews() {
            picGallery = (Gallery) findViewById(R.id.common_mall_shop_layout_good_detail_goodPicsGalery);
            dotList = (IndicationDotList) findViewById(R.id.common_mall_shop_layout_good_detail_index_indication);
            colorGrid = (GridView) findViewById(R.id.common_mall_shop_layout_good_detail_goodColorsGV);

            colorAdapter = new ColorAdapter(GoodDetailActivity.this, colorList, R.layout.common_mall_shop_layout_good_detail_girdview_item);
            colorGrid.setAdapter(colorAdapter);
            colorGrid.requestFocus();

            picAdapter = new PicAdapter(GoodDetailActivity.this);
            picGallery.setAdapter(picAdapter);
        }


        /**
         * A null list returns early and keeps the current pictures. Otherwise picIndex resets, the
         * adapter takes the new list and the dot count follows. A non-empty list starts on its
         * middle picture: five pictures select index 2, four select index 2, one selects index 0.
         */
        final void showPics(ArrayList<Pic> pics) {
            if (pics == null) {
                return;
            }

            picIndex = 0;
            picAdapter.setItems(pics);
            picAdapter.notifyDataSetChanged();
            updateDotCount(pics);

            if (pics.size() > 0) {
                picGallery.setSelection(pics.size() / 2);
            }
        }

        private void bindListeners() {
            colorGrid.setOnItemClickListener(new ColorItemClickListener(this));
            picGallery.setOnItemClickListener(new ColorPicClickListener(this));
            picGallery.setOnItemSelectedListener(new PicIndexSelectedListener(this));
        }

        public void loadColors() {
            // The device id is the single execute argument that becomes params[0] of the request.
            new ColorListLoader(this, GoodDetailActivity.this).execute(device.getDevice_id());
        }

        public Color getSelectedColor() {
            return selectedColor;
        }
    }

    /**
     * 加入购物车
     */
    final int addToCart(int count) {
        // Passes the device id, the selected color's id and description, and the count, then
        // returns the order store's result; a null selected color fails here, so callers run
        // checkColorSelected first.
        return BaseApplication.from((Context) this).getApplicationBase().getOrderStore().addToCart(this,
                device.getDevice_id(), colorPanel.getSelectedColor().getColor_id(), colorPanel.getSelectedColor().getColor_desc(),
                count);
    }

    final boolean checkColorSelected() {
        // With no color selected, an info toast asks for one and false is returned.
        if (colorPanel.getSelectedColor() == null) {
        WidgetUtils.showToast(this, getResourceString(R.string.common_mall_shop_good_detail_select_color_toast),
                WidgetUtils.ToastType.INFO);
            return false;
        }
        return true;
    }


    /**
     * Gallery adapter for the product pictures. getView reuses a recycled row or inflates a new
     * one, then asks ImageLoader for the bitmap, passing a GoodDetailImageCallback.
     */
    static class PicAdapter extends ItemListAdapter<Pic> {
        private ImageLoader imageLoader = null;
        private int selectedIndex = -1;

        public PicAdapter(Activity activity) {
            super(activity, R.layout.common_mall_shop_layout_good_detail_pic_item);
            // The loader is configured with the application's extra parameter.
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
                            new GoodDetailImageCallback(this));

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
                // If the failure happens before the row exists, the view passed in is returned as
                // it came.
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


        public void setIndicatorState(boolean white){
            if(white) this.setImageResource(R.drawable.common_mall_guide_dot_black);
            else this.setImageResource(R.drawable.common_mall_guide_dot_white);
        }
    }


    @Override
    protected void onResume() {
        // Read on every resume, so a change made on another screen shows when the user returns: a
        // total of 0 hides the badge, a total of 3 shows "3".
        shopcarCount = BaseApplication.from((Context) this).getApplicationBase().getOrderStore().getTotalQuantity();
        if (shopcarCount == 0) {
            shopcarCountView.setVisibility(View.GONE);
        } else {
            shopcarCountView.setVisibility(View.VISIBLE);
            shopcarCountView.setText("" + shopcarCount);
        }

        super.onResume();
    }
}
