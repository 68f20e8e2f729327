/*
 * Home screen that lists the shop's devices, shows a gallery of their features, and offers header
 * buttons for the cart and the orders. initViews creates two helpers. TimerHolder starts a
 * repeating LeftoverDataTimerTask. EntranceController binds the list and gallery, fills them from
 * the shop store, and then runs DialogActionHandler on that store. onResume recomputes the cart
 * badge from the order store, and onDestroy cancels the timer. initListeners uses buttons assigned
 * in initViews, so initViews must run first.
 */
package com.obvitia.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvitia.common.mall.score.storage.TokenHistoryStore;
import com.obvitia.common.mall.shop.GoodDetailActivity;
import com.obvitia.common.mall.shop.IndicationDotList;
import com.obvitia.common.mall.shop.OrderManageClickListener;
import com.obvitia.common.mall.shop.ShopCarOpenClickListener;
import com.obvitia.common.mall.shop.dto.Device;
import com.obvitia.common.mall.shop.dto.Feature;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.ImageLoader;
import com.selsatec.android.widget.ItemListAdapter;
import com.selsatec.epc.core.dto.DataFromServer;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 主页面，用于导航系统各功能
 */
public class MainActivity extends DataLoadableActivity  {
	TokenHistoryStore scoreStore;//积分数据缓存
	private TimerHolder timerHolder=null;// 定时器保持类
	private EntranceController entranceController = null;// 主界面控制器
	private Button cartButton = null;// 导航栏购物车按钮
	private Button orderButton = null;// 导航栏订单查看按钮

	/**
	 * Static, so every instance shares it, but onResume rewrites it before each use.
	 */
	private static int cartCount = 0;
	private TextView cartCountView = null;
	
	@Override
	protected void initListeners() {
		cartButton.setOnClickListener(new ShopCarOpenClickListener(this));
		orderButton.setOnClickListener(new OrderManageClickListener(this));
	}
	
	@Override
	protected void initViews() {
		// Android needs requestWindowFeature before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_mall_main_layout_entrance);
		cartButton = (Button) findViewById(R.id.common_mall_main_layout_entrance_header_shop_car);
		cartCountView = (TextView) findViewById(R.id.common_mall_main_layout_entrance_header_shop_car_count);
		orderButton = (Button) findViewById(R.id.common_mall_main_layout_entrance_header_my_order);

		// Both helpers look up views, so they are created only after setContentView.
		timerHolder = new TimerHolder();
		entranceController = new EntranceController();
	}
	@Override
	protected DataFromServer queryData(String... params) {
		return null;
	}
	@Override
	protected void refreshToView(Object item) {
	}
	@Override
	protected void initDataFromIntent() {

	}
	@Override
	public void onBackPressed() {
		// Back skips the default handling and asks the application base to close this activity.
		BaseApplication.from(this).getApplicationBase().closeActivity(this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("XXXXXXXXXXXXXX","onCreate");
		super.onCreate(savedInstanceState);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}
	@Override
	protected void onDestroy() {
		Log.d("XXXXXXXXXXXXXX","onDestroy");
		// Cancelling stops any further LeftoverDataTimerTask runs before the holder is dropped.
		if(timerHolder!=null){
			timerHolder.timer.cancel();
		}
		timerHolder=null;
		entranceController=null;
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		Log.d("XXXXXXXXXXXXXX","onPause");
		super.onPause();
	}
	@Override
	protected void onRestart() {
		Log.d("XXXXXXXXXXXXXX","onRestart");
		super.onRestart();
	}
	@Override
	protected void onResume() {
		Log.d("XXXXXXXXXXXXXX","onResume");
		// 计算用户购物车中商品数量
		cartCount=BaseApplication.from(this).getApplicationBase().getOrderStore().getTotalQuantity();

		if(cartCount==0){
			this.cartCountView.setVisibility(View.GONE);
		}else{
			Log.d("XXXXXXXXXXXXXX","执行");
			this.cartCountView.setVisibility(View.VISIBLE);
			this.cartCountView.setText(cartCount+"");
		}
		super.onResume();
	}
	@Override
	protected void onStart() {
		Log.d("XXXXXXXXXXXXXX","onStart");
		super.onStart();
	}
	@Override
	protected void onStop() {
		Log.d("XXXXXXXXXXXXXX","onStop");
		super.onStop();
	}
	/**
	 * 主界面导航类
	 */
	class EntranceController {
		private LinearLayout loadingView = null;// 数据加载显示视图
		private ListView deviceList = null;// 设备列表
		private DeviceGridAdapter deviceAdapter = null;// 设备列表适配器
		private ArrayList<Device> devices = null;// 设备数据
		private ArrayList<Feature> features = null;// 商品特征
		private Gallery featureGallery = null;// 设备特征展示列表
		IndicationDotList indicationDots = null;// 焦点指示视图列表

		private FeatureGalleryAdapter featureAdapter = null;// 设备特征数据列表器

		/**
		 * Order matters: views must exist before listeners are bound, and loadData calls
		 * refreshViews, which uses both adapters.
		 */
		public EntranceController() {
			this.initViews();
			this.bindListeners();
			this.loadData();
		}

		private void initViews() {
			this.loadingView = (LinearLayout) findViewById(R.id.common_mall_main_layout_entrance_device_goodslist_infinite$progress_ll);
			this.deviceList = (ListView) findViewById(R.id.common_mall_main_layout_entrance_device_devicesGridView);
			// devices is null when this runs from the constructor, so it always takes the store's
			// list; DeviceGridAdapter.initialItems returns this same list.
			if (this.devices == null) {
				this.devices = BaseApplication.from(MainActivity.this).getApplicationBase().getShopStore().getDevices();
			}
			this.deviceAdapter = new DeviceGridAdapter(MainActivity.this);
			this.deviceList.setAdapter(this.deviceAdapter);

			this.featureGallery = (Gallery) findViewById(R.id.common_mall_main_layout_entrance_header_picsGalery);
			this.featureAdapter = new FeatureGalleryAdapter(MainActivity.this);
			this.featureGallery.setAdapter(this.featureAdapter);

			indicationDots = (IndicationDotList) findViewById(R.id.common_mall_main_layout_entrance_header_index_indication);
		}

		private void bindListeners() {
			this.deviceList.setOnItemClickListener(new DeviceItemClickListener());
			this.featureGallery.setOnItemSelectedListener(new SpinnerSelectListener(this));
			this.featureGallery.setOnItemClickListener(new SpinnerItemClickListener(this));
		}

		private void loadData() {
			Log.d("XXXXXXXXXXXXXX","initDatas,isHasInit?"+BaseApplication.from(MainActivity.this).getApplicationBase().getShopStore().isLoaded());
			this.refreshViews();
			// refreshViews runs first, so the screen shows whatever the store already holds before
			// DialogActionHandler is executed with this controller and the shop store.
			new DialogActionHandler(this,MainActivity.this,BaseApplication.from(MainActivity.this).getApplicationBase().getShopStore()).execute();
		}

		final void showLoading() {
			this.loadingView.setVisibility(View.VISIBLE);
		}

		final void hideLoading() {
			this.loadingView.setVisibility(View.GONE);
		}

		/**
		 * The device adapter gets the store's current list, but features are collected from the
		 * devices field captured in initViews. The dot count follows the feature count: 5 devices
		 * of which 3 have a feature give 3 dots.
		 */
		final void refreshViews() {
			this.deviceAdapter.setItems(BaseApplication.from(MainActivity.this).getApplicationBase().getShopStore().getDevices());
			this.features = collectFeatures();
			this.featureAdapter.setItems(this.features);
			this.indicationDots.setCount(this.features.size());
			this.deviceAdapter.notifyDataSetChanged();
			this.featureAdapter.notifyDataSetChanged();
			// Called after notifyDataSetChanged, so the list height is fitted to the new rows.
			CommonUtils.fitListViewHeight(this.deviceList);
		}

		/**
		 * Devices without a feature are skipped, so the result is never longer than devices.
		 */
		private ArrayList<Feature> collectFeatures() {
			ArrayList<Feature> featureList = new ArrayList<Feature>();
			for (Device device : this.devices) {
				if (device.getFeature() == null) {
				} else {
					featureList.add(device.getFeature());
				}
			}
			return featureList;
		}

		final class FeatureGalleryAdapter extends ItemListAdapter<Feature> {
			private ImageLoader imageLoader = null;
			private int selectedIndex = -1;

			public FeatureGalleryAdapter(Activity activity) {
				super(activity, R.layout.common_mall_main_layout_entrance_pic_item);
				this.imageLoader = new ImageLoader(BaseApplication.from(activity).getApplicationBase().getExtraParam());
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused; a new one is inflated only when convertView is null.
				boolean needInflate = convertView == null;
				Feature feature = null;
				View view = convertView;
				try {
				feature = this.items.get(position);
				if (needInflate) {
					view = this.inflater.inflate(this.layoutId, null);
				}
				ImageView imageView = (ImageView) view.findViewById(R.id.common_mall_main_layout_entrance_pic_item_imageView);
				// The picture URL is the application's base URL followed by the feature's relative
				// path.
				String picPath=BaseApplication.from(this.getContext()).getApplicationBase().getBaseUrl()+feature.getPic_path();
				Bitmap bitmap = this.imageLoader.loadBitmap(imageView,picPath, new ImageBindCallback(this));
				// When loadBitmap gives no bitmap yet, a default picture is shown; the
				// ImageBindCallback receives this adapter.
				if (bitmap == null) {
					imageView.setImageResource(R.drawable.common_mall_default_pic);
				} else {
					imageView.setImageBitmap(bitmap);
				}
				} catch (OutOfMemoryError outOfMemoryError) {
					Log.w(GoodDetailActivity.class.getSimpleName(),"商品图片显示内存不足,建议退出程序并重新进入.",outOfMemoryError);
					Toast.makeText(this.getContext(), "Product pictures show enough memory, it is recommended to exit the program and re-enter.", Toast.LENGTH_SHORT).show();
				}
				return view;
			}
		}

		class DeviceGridAdapter extends ItemListAdapter<Device> {
			private int selectedPosition = -1;

			public DeviceGridAdapter(Activity activity) {
				super(activity, R.layout.common_mall_main_layout_entrance_gridview_item);
			}

			@Override
			protected ArrayList<Device> initialItems() {
				return devices;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				boolean needInflate = convertView == null;
				Device device = this.items.get(position);
				View view = convertView;
				if (needInflate) {
					view = this.inflater.inflate(this.layoutId, null);
				}
				
				TextView nameTextView = (TextView) view.findViewById(R.id.common_mall_main_layout_entrance_gridview_item_textView);
				ImageView imageView = (ImageView) view.findViewById(R.id.common_mall_main_layout_entrance_gridview_item_imageView);
				TextView descTextView=(TextView) view.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_goodDescView);
				TextView priceCurTextView = (TextView) view.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_priceCurrencyView);
				TextView priceTextView = (TextView) view.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_goodPriceView);

				nameTextView.setText(device.getDevice_short_name());
				// The picture is a local resource chosen by CommonUtils from the short name, not
				// an image loaded from the server.
				imageView.setImageResource(CommonUtils.getDefaultPicRes(device.getDevice_short_name()));
				descTextView.setText(device.getDevice_desc());
				priceCurTextView.setText(CommonUtils.defaultDollarSymbol);
				priceTextView.setText(device.getSale_price());
				return view;
			}
		}

		private class DeviceItemClickListener implements AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Device device = (Device) parent.getItemAtPosition(position);
				// The device at the clicked position is passed to the detail screen's intent.
				startActivity(CommonIntents.goodDetailPortalIntent(MainActivity.this, device));
			}
		}
	}

	class TimerHolder {
		final MainActivity activity = MainActivity.this;
		private Button refreshButton = null;
		/**
		 * A java.util.Timer runs its tasks on its own background thread, not the UI thread.
		 */
		private final Timer timer = new Timer();// 定时器
		
		public TimerHolder(){
			this.initCache();
			this.initLayout();
			// The first run comes after a 5000 ms delay and then one every 30000 ms until
			// onDestroy cancels the timer.
			this.timer.schedule(new LeftoverDataTimerTask(this),5000,30000);
		}
		
		private void initCache(){
		}

		private void initLayout(){
		}
	}
}
