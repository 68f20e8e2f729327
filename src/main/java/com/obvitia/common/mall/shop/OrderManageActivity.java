/*
 * Lists the user's orders, lets unpaid orders be paid and finished ones be opened for evaluation,
 * and shows a cart quantity badge. initViews sets up the list and starts the PayPal service, which
 * onDestroy stops. Each onResume refreshes the badge from the order store and runs an
 * OrderListLoadTask, which asks the server for the user's orders and hands them to
 * OrderListAdapter. Row button listeners store the chosen order in the static selectedOrder before
 * starting payment or the detail screen. Payment results come back through onActivityResult as a
 * toast.
 */
package com.obvitia.common.mall.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvitia.common.BaseApplication;
import com.obvitia.common.CommonIntents;
import com.obvitia.common.CommonPaymentActivity;
import com.obvitia.common.PayPalIntents;
import com.obvitia.common.R;
import com.obvitia.common.SpinnerHelper;
import com.obvitia.common.mall.shop.dto.SO;
import com.obvitia.common.mall.shop.dto.SODetail;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadableTask;
import com.selsatec.android.widget.ItemListAdapter;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;
import com.paypal.android.sdk.payments.PayPalService;

import java.util.ArrayList;

public class OrderManageActivity extends DataLoadableActivity {

    /**
     * Order last picked by a row button. Being static, it is shared by all instances of this
     * activity.
     */
    private static SO selectedOrder;
    
    private ListView orderListView;

    private OrderListAdapter orderAdapter;
    
    private View backButton = null;
    
    private Button shopCarButton = null;

    private TextView shopCarCountView = null;

    /**
     * Total cart quantity as read at the last onResume. It is static like selectedOrder.
     */
    private static int orderCount = 0;
    
    @Override
    protected DataFromServer queryData(String[] params) {
	return null;
    }

    @Override
    protected void refreshToView(Object obj) {
    }

    @Override
    protected void initViews() {
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	this.setContentView(R.layout.common_mall_shop_layout_order_manage);

	orderListView = (ListView) findViewById(R.id.common_mall_shop_layout_order_manage_good_listView);
	orderAdapter = new OrderListAdapter(this);

	orderListView.setAdapter(orderAdapter);
	
	shopCarButton = (Button) findViewById(R.id.common_mall_shop_layout_order_manage_good_shopcar);
	shopCarCountView = (TextView) findViewById(R.id.common_mall_shop_layout_order_manage_good_shopcar_count);
	backButton = findViewById(R.id.common_mall_shop_layout_order_manage_good_backBtn);

	// Paired with the stopService call in onDestroy.
	startService(PayPalIntents.payPalServiceIntent(this));
    }

    @Override
    protected void initListeners() {
	shopCarButton.setOnClickListener(new ShopCarOpenClickListener(this));
	backButton.setOnClickListener(new OrderManageBackClickListener(this));
    }

    /**
     * Row adapter over SO orders. Rows are recycled, so listeners are attached once per new row
     * and only their positions change on each bind.
     */
    private class OrderListAdapter extends ItemListAdapter<SO> {

	protected int currentPosition = -1;

	public OrderListAdapter(Activity context) {
	    super(context, R.layout.common_mall_shop_layout_order_manage_good_list_item);
	}

	/**
	 * True when every detail is evaluated. An order with no details also counts as all evaluated,
	 * so it never shows the comment button.
	 */
	private boolean isAllEvaluated(SO soH) {
	    boolean eval = true;
	    for (SODetail sod : soH.getSoDetails()) {
		if (!sod.isEvaludated()) {
		    eval = false;
		    break;
		}
	    }
	    return eval;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // A null convertView means a new row. Only new rows get listeners, which are kept in the
	    // buttons' tags so recycled rows can rebind them.
	    boolean createView = convertView == null;
	    SO item = items.get(position);

	    if (createView) {
		convertView = inflater.inflate(layoutId, null);
	    }

	    TextView orderNoView = (TextView) convertView
		    .findViewById(R.id.common_mall_shop_layout_order_manage_good_item_order_no);
	    TextView orderIdView = (TextView) convertView
		    .findViewById(R.id.common_mall_shop_layout_order_manage_good_item_order_id);
	    TextView orderDateView = (TextView) convertView
		    .findViewById(R.id.common_mall_shop_layout_order_manage_good_item_order_date);
	    TextView goodPriceCurrencyView = (TextView) convertView
		    .findViewById(R.id.common_mall_shop_layout_order_manage_good_item_goodPriceCurrency);
	    TextView goodPriceView = (TextView) convertView
		    .findViewById(R.id.common_mall_shop_layout_order_manage_good_item_goodPrice);
	    TextView statusView = (TextView) convertView.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_status);

	    Button goPayBtn = (Button) convertView.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_goPayBtn);
	    Button goCommentBtn = (Button) convertView.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_goCommentBtn);

	    // These listeners are created on every call but attached only to new rows. Recycled rows
	    // reuse the listeners from their tags, whose positions are reset before returning because
	    // the row may have shown another index.
	    OrderPayClickListener payBtnClickListener = new OrderPayClickListener();
	    OrderDetailClickListener detailBtnClickListener = new OrderDetailClickListener();
	    if (createView) {
		goPayBtn.setOnClickListener(payBtnClickListener);
		goPayBtn.setTag(payBtnClickListener);
		goCommentBtn.setOnClickListener(detailBtnClickListener);
		goCommentBtn.setTag(detailBtnClickListener);
	    }

	    // Shows a 1-based index: position 0 appears as "1.".
	    orderNoView.setText(new StringBuilder().append(position + 1).append(".")
		    .toString());
	    orderIdView.setText(item.getOrder_id());
	    orderDateView.setText(item.getCreate_time());
	    // Currency "0" shows "$"; any other value shows a fullwidth yen sign.
	    goodPriceCurrencyView
		    .setText(item.getOrder_currency().equals("0") ? "$" : "\uffe5");
	    goodPriceView.setText(item.getOrder_total());
	    // Status "0" is the only status that shows the pay button.
	    if ("0".equals(item.getOrder_status())) {
		goPayBtn.setVisibility(View.VISIBLE);
	    } else {
		goPayBtn.setVisibility(View.GONE);
	    }
	    // comments are possible only for finished orders that still have unevaluated goods
	    if ("3".equals(item.getOrder_status())
		    && !isAllEvaluated(item)) {
		goCommentBtn.setVisibility(View.VISIBLE);
	    } else {
		goCommentBtn.setVisibility(View.GONE);
	    }
	    // The status text comes from SpinnerHelper's status map. Appending "" turns the mapped
	    // value into text, giving "null" when the status has no entry.
	    statusView.setText(SpinnerHelper.transferStatusModel(OrderManageActivity.this).get(item.getOrder_status()) + "");

	    ((OrderPayClickListener) goPayBtn.getTag()).setPosition(position);
	    ((OrderDetailClickListener) goCommentBtn.getTag()).setPosition(position);
	    return convertView;
	}

	/**
	 * Opens payment for the order at the bound position with request code 0. The result arrives in
	 * onActivityResult.
	 */
	private class OrderPayClickListener implements View.OnClickListener {

	    int position = 0;

	    public void setPosition(int position) {
		this.position = position;
	    }

	    @Override
	    public void onClick(View v) {
		selectedOrder = OrderListAdapter.this.items.get(position);
		startActivityForResult(CommonIntents.paymentIntent(OrderManageActivity.this, selectedOrder, null, CommonPaymentActivity.DEVICE_TYPE), 0);
	    }

	}

	/**
	 * Opens the order confirm detail screen for the bound order. It is attached to the comment
	 * button, which shows only for status "3" orders that still have unevaluated goods.
	 */
	private class OrderDetailClickListener implements View.OnClickListener {

	    int position = 0;

	    public void setPosition(int position) {
		this.position = position;
	    }

	    @Override
	    public void onClick(View v) {
		selectedOrder = OrderListAdapter.this.getItem(position);
		startActivity(CommonIntents.orderConfirmDetailIntent(OrderManageActivity.this, selectedOrder));
	    }
	}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	// Returning false shows no options menu.
	return false;
    }

    @Override
    public void onDestroy() {
	// Stops the PayPal service started in initViews before the base class tears down.
	stopService(new Intent(this, PayPalService.class));

	super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Any result other than RESULT_OK, including a cancel, shows the failure toast. The
	// requestCode is not checked.
	if (resultCode == Activity.RESULT_OK) {
	    Toast.makeText(this, R.string.common_mall_shop_order_confirm_result_pay_success, Toast.LENGTH_LONG).show();

	} else {
	    Toast.makeText(this, R.string.common_mall_shop_order_confirm_result_pay_faliure, Toast.LENGTH_LONG).show();
	}
    }

    @Override
    protected void onResume() {
	// Hides the badge when the cart holds nothing; otherwise shows the total quantity, for example
	// "3".
	orderCount = BaseApplication.from(this).getApplicationBase().getOrderStore().getTotalQuantity();
	if (orderCount == 0) {
	    shopCarCountView.setVisibility(View.GONE); 
	} else {
	    shopCarCountView.setVisibility(View.VISIBLE); 
	    shopCarCountView.setText(orderCount + "");
	}
	// Reloads orders on every resume, so changes made on screens opened from here appear on
	// return.
	new OrderListLoadTask().execute(new String[0]);

	super.onResume();
    }
    
    /**
     * Fetches the user's orders off the UI thread and fills the adapter. The constructor passes
     * the loading message to DataLoadableTask.
     */
    protected class OrderListLoadTask extends DataLoadableTask {

	public OrderListLoadTask() {
	    super(OrderManageActivity.this, OrderManageActivity.this.getResourceString(R.string.common_mall_main_entrance_loading_data));
	}

	/**
	 * Sends processor 8002, dispatch 1 and action 8, with the user token as data, and returns the
	 * server's reply as is.
	 */
	protected DataFromServer loadOrders(String... params) {
	    return BaseApplication.from(OrderManageActivity.this).getApplicationBase().getPrimaryDataService()
		    .sendToServer(DataFromClient.newInstance()
		    		.setProcessorId(8002)
		    		.setJobDispatchId(1)
		    		.setActionId(8)
		    		.setNewData(BaseApplication.from(OrderManageActivity.this).getApplicationBase().getUserToken()));
	}

	@Override
	protected void onPostExecuteImpl(Object result) {
	    ArrayList<SO> orderList = (ArrayList<SO>) result;
	    orderAdapter.setItems(orderList);
	    orderAdapter.notifyDataSetChanged();
	}

	@Override
	protected Object doInBackground(Object... params) {
	    // Casting the Object varargs to String[] works because onResume passes a String array,
	    // which becomes the params array itself.
	    return loadOrders((String[]) params);
	}
    }
}
