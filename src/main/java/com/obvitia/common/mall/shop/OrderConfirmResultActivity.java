/*
 * Result screen shown after an order is submitted, reading the SO from the "SO" intent extra.
 * initViews shows the order id, a currency sign and the total, and starts the PayPal service. The
 * pay and check buttons get their listeners in initListeners. Any activity result with RESULT_OK
 * shows a success toast and hides the pay button; any other result shows a failure toast.
 * onDestroy stops the PayPal service before the base class tears down.
 */
package com.obvitia.common.mall.shop;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obvitia.common.PayPalIntents;
import com.obvitia.common.R;
import com.obvitia.common.mall.shop.dto.SO;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.epc.core.dto.DataFromServer;
import com.paypal.android.sdk.payments.PayPalService;

public class OrderConfirmResultActivity extends DataLoadableActivity
{
	private TextView orderIdView;
	
	private TextView currencyView;
	
	private TextView amountView;
	
	private TextView noteView;
	
	private Button payButton;
	
	private Button checkButton;
	
	SO order = null;
	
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
		titleBarId = R.id.common_score_layout_confirm_result_titleBar;
		
		setContentView(R.layout.common_mall_shop_layout_order_confirm_result);

		setTitle(R.string.common_mall_shop_order_confirm_result_title);
		
		orderIdView    = (TextView)findViewById(R.id.common_mall_shop_order_confirm_result_order_id);
		
		currencyView   = (TextView)findViewById(R.id.common_mall_shop_order_confirm_result_order_currency);
	
		amountView     = (TextView)findViewById(R.id.common_mall_shop_order_confirm_result_order_amount);
		
		noteView       = (TextView)findViewById(R.id.common_mall_shop_order_confirm_result_note);
		
		payButton      = (Button)findViewById(R.id.common_mall_shop_order_confirm_result_to_pay);
		
		checkButton    = (Button)findViewById(R.id.common_mall_shop_order_confirm_result_to_check);
		
		// The tip resource is rendered as HTML, so its markup tags show as formatting.
		noteView.setText(Html.fromHtml(getResourceString(R.string.common_mall_shop_order_confirm_result_tip)));
		
		// Reads the SO put under "SO" by OrderComfirmActivity; the fields below assume it is
		// present.
		order = (SO)this.getIntent().getSerializableExtra("SO");
		
		orderIdView.setText(order.getOrder_id());
		
		// Currency code "0" shows "$"; any other code shows "￥".
		currencyView.setText(order.getOrder_currency().equals("0")?"$":"￥");
	
		amountView.setText(order.getOrder_total());
		
		// Started here and stopped in onDestroy, so it runs as long as this screen exists.
		startService(PayPalIntents.payPalServiceIntent(this));
	}

	@Override
	protected void initListeners()
	{
		payButton.setOnClickListener(new PaymentClickListener(this));
		
	    checkButton.setOnClickListener(new OrderManageClickListener(this));
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data)
	{
		// The request code is not checked, so a RESULT_OK from any started activity counts as a
		// successful payment.
		if(resultCode==Activity.RESULT_OK)
		{
			Toast.makeText(this,R.string.common_mall_shop_order_confirm_result_pay_success,Toast.LENGTH_LONG).show();;
			
			payButton.setVisibility(View.GONE);
		}
		else
		{
			Toast.makeText(this,R.string.common_mall_shop_order_confirm_result_pay_faliure,Toast.LENGTH_LONG).show();;
		}
	}
	
	@Override
    public void onDestroy() 
	{
		stopService(new Intent(this, PayPalService.class));
		
		super.onDestroy();
    }
}
