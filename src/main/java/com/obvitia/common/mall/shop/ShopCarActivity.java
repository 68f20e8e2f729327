/*
 * Shows the cart held in the application's order store, lets the user change quantities or delete
 * lines, and shows the running total. ShopCarAdapter reads its items from the order store. Its
 * overridden notifyDataSetChanged refreshes the total and switches between the empty layout and
 * the goods list with its delete-all button. Quantity changes and each onResume both go through
 * that method. Settlement opens order confirmation, and deletions are confirmed through dialogs
 * whose callbacks receive the clicked listener.
 */
package com.obvitia.common.mall.shop;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvitia.common.BaseApplication;
import com.obvitia.common.CommonUtils;
import com.obvitia.common.R;
import com.obvitia.common.SpinnerHelper;
import com.obvitia.common.mall.shop.dto.Device;
import com.obvitia.common.mall.shop.dto.SODetail;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.ItemListAdapter;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.epc.core.dto.DataFromServer;

import java.util.ArrayList;

public class ShopCarActivity extends DataLoadableActivity {

    private static final String TAG = ShopCarActivity.class.getSimpleName();

    private ListView cartListView;

    private ShopCarAdapter cartAdapter;

    private Button settlementButton = null;

    private TextView amountCurrencyView = null;

    private TextView amountView = null;
    
    private ViewGroup emptyLayout = null;
    
    private ViewGroup goodsLayout = null;
    
    private Button deleteAllButton = null;
    
    private View backButton = null;
    
    @Override
    protected DataFromServer queryData(String[] params) {
	// Returns null. The cart comes from the local order store, not from a server query.
	return null;
    }

    /**
     * Formats with String.valueOf, so 12.5 shows as "12.5" and 10 shows as "10.0".
     */
    protected void showAmount(double amount) {
	amountView.setText(String.valueOf(amount));
    }

    @Override
    protected void refreshToView(Object obj) {}

    @Override
    protected void initViews() {
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	this.setContentView(R.layout.common_mall_shop_layout_shop_car);

	deleteAllButton = (Button) findViewById(R.id.common_mall_shopcar_delbtn);
	backButton = findViewById(R.id.common_mall_shop_car_back);
	amountCurrencyView = (TextView) findViewById(R.id.common_mall_layout_shopcar_amountCurrentcyView);
	amountView = (TextView) findViewById(R.id.common_mall_layout_shopcar_amountView);
	settlementButton = (Button) findViewById(R.id.common_mall_layout_shopcar_settlementBtn);
	cartListView = (ListView) findViewById(R.id.common_mall_layout_shopcar_listView);
	emptyLayout = (ViewGroup) findViewById(R.id.common_mall_shop_layout_shop_car_noGoodsLL);
	goodsLayout = (ViewGroup) findViewById(R.id.common_mall_shop_layout_shop_car_goodsLL);
	
	cartAdapter = new ShopCarAdapter(this);
	cartListView.setAdapter(cartAdapter);
	// The overridden notifyDataSetChanged uses emptyLayout, goodsLayout and deleteAllButton, so
	// those must be found before this call. The call sets the layouts and total before the first
	// resume.
	cartAdapter.notifyDataSetChanged();
	
	// Tells the base class not to load data on create, because the cart needs no query.
	this.setLoadDataOnCreate(false);
	
	amountCurrencyView.setText(CommonUtils.defaultDollarSymbol);
	this.showAmount(BaseApplication.from(this).getApplicationBase().getOrderStore().getTotalAmount());
    }

    @Override
    protected void initListeners() {
	settlementButton.setOnClickListener(new SettlementClickListener(this));
	backButton.setOnClickListener(new ShopCarBackClickListener(this));
    }

    /**
     * Row adapter over the cart's SODetail lines. It also drives the activity's total and layout
     * switching.
     */
    class ShopCarAdapter extends ItemListAdapter<SODetail> {

	protected int initialPosition = -1;

	/**
	 * Row index of the last quantity click, set before that line is updated.
	 */
	private int selectedPosition;

	public ShopCarAdapter(Activity context) {
	    super(context, R.layout.common_mall_shop_layout_shop_car_list_item);
	}

	// lets the top-level listeners reach the enclosing activity
	ShopCarActivity getShopCarActivity() {
	    return ShopCarActivity.this;
	}

	@Override
	protected ArrayList<SODetail> initialItems() {
	    // Items come from the order store's getItems.
	    return BaseApplication.from(context).getApplicationBase().getOrderStore().getItems();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    boolean createView = convertView == null;
	    SODetail item = items.get(position);
	    if (createView) {
		convertView = inflater.inflate(layoutId, null);
	    }

	    ImageView goodPicView = (ImageView) convertView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_goodPicView);
	    TextView goodNameView = (TextView) convertView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_goodNameView);
	    TextView goodDescView = (TextView) convertView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_goodDescView);
	    EditText quantityEdit = (EditText) convertView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_quantityEdit);
	    TextView priceCurrencyView = (TextView) convertView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_priceCurrencyView);
	    TextView priceView = (TextView) convertView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_priceView);
	    TextView amountCurrencyView = (TextView) convertView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_amountCurrencyView);
	    TextView amountView = (TextView) convertView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_amountView);
	    TextView color_desc = (TextView) convertView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_colorDescView);
	    View quantityPlusBtn = convertView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_quantityPlusBtn);
	    View quantityReduceBtn = convertView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_quantityReduceBtn);
	    Button delBtn = (Button) convertView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_delBtn);
	    TextView sexView = (TextView) convertView.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_forSexView);

	    // Listeners are created once per new row and kept in the buttons' tags. Each one captures
	    // the row's own quantityEdit, which stays with that row view when it is recycled.
	    if (createView) {
		QuantityChangeClickListener increaseClickListener = new QuantityChangeClickListener(
			quantityEdit, 1);
		quantityPlusBtn.setOnClickListener(increaseClickListener);
		quantityPlusBtn.setTag(increaseClickListener);

		QuantityChangeClickListener decreaseClickListener = new QuantityChangeClickListener(
			quantityEdit, -1);
		quantityReduceBtn.setOnClickListener(decreaseClickListener);
		quantityReduceBtn.setTag(decreaseClickListener);

		DeleteItemClickListener deleteItemClickListener = new DeleteItemClickListener();
		delBtn.setOnClickListener(deleteItemClickListener);
		delBtn.setTag(deleteItemClickListener);
	    }

	    // Looks up the line's device in the shop store to show its picture, name, description and
	    // gender text.
	    Device dto = BaseApplication.from(this.context).getApplicationBase().getShopStore().findDevice(item.getDevice_id());

	    goodPicView.setImageResource(CommonUtils.getDefaultPicRes(dto.getDevice_short_name()));
	    goodNameView.setText(dto.getDevice_short_name());
	    goodDescView.setText(dto.getDevice_desc());
	    quantityEdit.setText(item.getPurchase_quantity());
	    priceCurrencyView.setText(CommonUtils.defaultDollarSymbol);
	    priceView.setText(item.getPurchase_price());
	    amountCurrencyView.setText(CommonUtils.defaultDollarSymbol);
	    amountView.setText(item.getPurchase_amount());
	    color_desc.setText(item.getColor_desc());
	    // String.valueOf renders a missing gender entry as "null".
	    sexView.setText(String.valueOf(SpinnerHelper.genderModel(ShopCarActivity.this).get(dto.getFor_sex())));

	    ((QuantityChangeClickListener) quantityReduceBtn.getTag()).setPosition(position);
	    ((QuantityChangeClickListener) quantityPlusBtn.getTag()).setPosition(position);
	    ((DeleteItemClickListener) delBtn.getTag()).setPosition(position);

	    // The tag listeners were given this row's position just above, because a recycled row may
	    // have carried another index.
	    return convertView;
	}

	/**
	 * Adds delta to the quantity shown in the row and writes the result back to the line only when
	 * it stays above zero. Example: a shown quantity of 1 with -1 gives 0, so the error toast
	 * appears and nothing changes.
	 */
	private class QuantityChangeClickListener implements
		View.OnClickListener {

	    private int position = 0;

	    // +1 for the plus button, -1 for the reduce button
	    private int delta = 0;

	    private EditText quantityEdit;

	    public QuantityChangeClickListener(EditText edt, int delta) {
		this.delta = delta;
		this.quantityEdit = edt;
	    }

	    public void setPosition(int position) {
		this.position = position;
	    }

	    @Override
	    public void onClick(View v) {
		selectedPosition = position;
		// Starts from the text shown in the EditText rather than from the stored item. How
		// non-numeric text converts is left to ValueUtil.toInt.
		int count = com.selsatec.epc.common.util.ValueUtil.toInt((Object) quantityEdit.getText().toString())
			+ delta;

		if (count > 0) {
		    items.get(selectedPosition).setPurchase_quantity(
			    String.valueOf(count));

		    // Goes through the overridden notifyDataSetChanged, so the total and layouts refresh
		    // too.
		    notifyDataSetChanged();

		} else {
		    WidgetUtils
			    .showToast(inflater.getContext(),
				    ShopCarActivity.this.getResourceString(R.string.common_mall_shop_shop_car_good_list_count_validate),
				    WidgetUtils.ToastType.ERROR);
		}

	    }

	}

	/**
	 * Asks for confirmation before deleting one line. The ShopCarDeleteCallback receives this
	 * listener, which carries the adapter and the bound position.
	 */
	class DeleteItemClickListener implements View.OnClickListener {

	    /**
	     * Kept so that holders of this listener can reach the adapter.
	     */
	    final ShopCarAdapter adapter = ShopCarAdapter.this;

	    int position = 0;

	    private DeleteItemClickListener() {}

	    public void setPosition(int position) {
		this.position = position;
	    }

	    @Override
	    public void onClick(View v) {
		WidgetUtils
			.showConfirmDialog(inflater.getContext(),
				ShopCarActivity.this.getResourceString(R.string.common_mall_shop_shop_car_sure_delete),
				new ShopCarDeleteCallback(this));
	    }
	}

	/**
	 * Every refresh reloads the total from the order store and switches the layouts. With no
	 * items, the empty layout shows and delete-all is hidden. Otherwise the goods layout shows and
	 * a new DeleteAllClickListener is attached each time.
	 */
	@Override
	public void notifyDataSetChanged() {
	    super.notifyDataSetChanged();
	    showAmount(BaseApplication.from(context).getApplicationBase().getOrderStore().getTotalAmount());
	    if (getCount() <= 0) {
		emptyLayout.setVisibility(View.VISIBLE);
		goodsLayout.setVisibility(View.GONE);
		deleteAllButton.setVisibility(View.GONE);
	    } else {
		deleteAllButton.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		goodsLayout.setVisibility(View.VISIBLE);
		deleteAllButton.setOnClickListener(new DeleteAllClickListener(this));
	    }
	}
	
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	// Returning false shows no options menu.
	return false;
    }

    @Override
    protected void onResume() {
	super.onResume();
	// Runs after super.onResume, so order-store changes made on other screens appear in the list
	// and total.
	cartAdapter.notifyDataSetChanged();
    }

}
