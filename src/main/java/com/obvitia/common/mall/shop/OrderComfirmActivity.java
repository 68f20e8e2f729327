/*
 * Order confirmation screen built from helper views for the consignee, shipping fare, goods list
 * and totals. initViews creates the helpers and presets a single shipping fare; the submit button
 * gets its click listener in initListeners. SubmitTask turns the helper values into an SO through
 * buildOrder on its background call and sends it to the primary data service. A non-null reply
 * counts as success: the stored order is cleared, the result screen opens with the returned SO,
 * and this screen finishes. A toast reports success or failure either way.
 */
package com.obvitia.common.mall.shop;

import android.content.Intent;
import android.view.Menu;
import android.widget.Button;
import android.widget.Toast;

import com.obvitia.common.BaseApplication;
import com.obvitia.common.R;
import com.obvitia.common.mall.shop.dto.SO;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadableTask;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

public class OrderComfirmActivity extends DataLoadableActivity
{
	private Button submitButton = null;
	
	OrderConsigneeView     paymentHelper = null;
	
	OrderTransferFareView      shippingHelper = null;
	
	OrderGoodsListView      goodsHelper = null;
	
    OrderAmountView        totalHelper = null;
    
    /**
     * Set by buildOrder when SubmitTask runs.
     */
    private SO order = null;
    
	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}

	@Override
	protected void refreshToView(Object result)
	{
	}

	@Override
	protected void initViews()
	{
		titleBarId = R.id.common_mall_shop_layout_order_confirm_titleBar;
		
		setContentView(R.layout.common_mall_shop_layout_order_confirm);

		
		submitButton = (Button)findViewById(R.id.common_mall_shop_layout_order_confirm_genSOBtn);
		
		setTitle(R.string.common_mall_shop_order_confirm_title);
		
		// This screen fetches nothing on creation; queryData returns null.
		setLoadDataOnCreate(false);
		
		totalHelper    = new OrderAmountView(this);
		
		paymentHelper  = new OrderConsigneeView(this);
		
		shippingHelper  = new OrderTransferFareHelper(this,this);
		
		// Presets the only fare choice, with a fare of 35.0; buildOrder later copies its name and
		// fare into the order.
		shippingHelper.setTransferFare(new OrderTransferFareView.TransferFareInfo("1","UPS DHL FedEx",35.0));
		
		goodsHelper     = new OrderGoodsHelper(this,this);
	}

	@Override
	protected void initListeners()
	{
		submitButton.setOnClickListener(new OrderSubmitClickListener(this));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Results from activities started by this screen are passed only to the consignee view.
		paymentHelper.onActivityResult(requestCode, resultCode, data);
	}

	protected class SubmitTask extends DataLoadableTask
	{
		public SubmitTask()
		{
			super(OrderComfirmActivity.this,OrderComfirmActivity.this.getResourceString(R.string.common_mall_shop_order_confirm_submit_data));
		}

		@Override
		protected DataFromServer doInBackground(Object... params)
		{
			order = buildOrder();
			
			// Sends the built order to processor 8002 with action 0; the reply goes to
			// onPostExecuteImpl.
			return BaseApplication.from(this.context).getApplicationBase().getPrimaryDataService().sendToServer(DataFromClient
	    			   .newInstance()
	    			   .setProcessorId(8002)
	    			   .setJobDispatchId(1)
	    			   .setActionId(0)
	    			   .setNewData(order));
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			int message = R.string.common_mall_shop_order_confirm_submit_failure;
			
			// A null reply keeps the failure message and leaves this screen open.
			if(result!=null)
			{
				SO so = (SO)result;
				
				message = R.string.common_mall_shop_order_confirm_submit_success;
				
				// Clears the stored order only after the server accepts it, so a failed submit
				// keeps the goods.
				BaseApplication.from(this.context).getApplicationBase().getOrderStore().clear();
				
				Intent intent = new Intent(OrderComfirmActivity.this,OrderConfirmResultActivity.class);
				
				// The key "SO" matches what OrderConfirmResultActivity reads.
				intent.putExtra("SO", so);
					
				OrderComfirmActivity.this.startActivity(intent);
				
				OrderComfirmActivity.this.finish();
			}

			Toast.makeText(OrderComfirmActivity.this,message,Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds a new SO from the helper views, filling fixed status, currency, pay type and order
	 * type codes as strings.
	 */
	private SO buildOrder()
	{
		SO so = new SO();
		so.setOrder_status("0");
		so.setOrder_currency("0");
		so.setSoDetails(goodsHelper.getGoods());
		so.setSoConsigneeInfo(paymentHelper.getConsignee());
		so.setPay_type("0");
		so.setFor_user_uid(BaseApplication.from(this).getApplicationBase().getUserToken());
		so.setOrder_type("1");
		
		so.setTransfer_id(shippingHelper.getTransferFare().getName());
		
		// The fare is stored as text, so 35.0 becomes "35.0".
		so.setFare_amount(String.valueOf(shippingHelper.getTransferFare().getFare()));
		
		so.setOrder_amount(String.valueOf(goodsHelper.getTotal()));
		
		so.setOrder_total(totalHelper.getTotalAmount());
		
		return so;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false means no options menu is shown.
		return false;
	}

}
