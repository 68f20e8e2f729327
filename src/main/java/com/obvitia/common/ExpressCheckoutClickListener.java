/*
 * Builds a checkout form from the activity's order or recharge record and opens it in
 * WebPostActivity with request code 998, which CommonPaymentActivity routes to
 * onExpressCheckoutResult. The seller account, return URL and checkout URL all come from the
 * application's header map. Both branches build the same fields apart from item_number, amount and
 * invoice.
 */
package com.obvitia.common;

import android.content.Intent;
import android.view.View;

import com.selsatec.epc.common.util.ValueUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备购物结算PayExpressCheckout支付按钮监听器
 */
class ExpressCheckoutClickListener implements View.OnClickListener {
	final CommonPaymentActivity activity;

	ExpressCheckoutClickListener(CommonPaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Map<String, String> data = new HashMap<String, String>();
		
		String requestUrl="",dataString="";
		// Any orderType other than the two constants makes a click do nothing.
		if(this.activity.orderType.equals(CommonPaymentActivity.DEVICE_TYPE)){//设备购物
			//请求数据
			if(this.activity.order!=null){
				data.put("cmd", "_xclick");
				data.put("business", BaseApplication.from(this.activity).getApplicationBase().getHeaders().get("__seller_acount__"));
				data.put("item_name", "EXAMPLESTORE - Shop");
				// The order id is sent as item_number and the order's sign value as invoice.
				data.put("item_number", this.activity.order.getOrder_id());
				data.put("amount", this.activity.order.getOrder_total());
				data.put("currency_code", "USD");
				// custom carries the type constant itself, e.g. "__device__".
				data.put("custom", this.activity.orderType);
				data.put("invoice", this.activity.order.getSign());
				data.put("return", BaseApplication.from(this.activity).getApplicationBase().getHeaders().get("__express_check_out_return_url__"));
			}
	
			//请求URL
			requestUrl=BaseApplication.from(this.activity).getApplicationBase().getHeaders().get("__express_check_out_url__");
			
			//请求参数
			dataString = CommonUtils.mapToQueryString(data);
			System.out.println("!!!!!!!!!!>>>>>>>url=" + requestUrl);
			System.out.println("!!!!!!!!!!>>>>>>>data=" + dataString);
			// mapToQueryString's result is the POST body; the intent carries the URL and body as
			// extras for WebPostActivity to post.
			Intent intent = CommonIntents.webPostIntent(this.activity, requestUrl, dataString);
			this.activity.startActivityForResult(intent, 998);
		}else if(this.activity.orderType.equals(CommonPaymentActivity.INTEGRAL_TYPE)){//满币充值
			//请求数据
			if(this.activity.rechargeHistory!=null){
				data.put("cmd", "_xclick");
				data.put("business", BaseApplication.from(this.activity).getApplicationBase().getHeaders().get("__seller_acount__"));
				data.put("item_name", "EXAMPLESTORE - Shop");
				// User uid and history token are joined by '_', e.g. uid 42 and token abc give
				// "42_abc".
				data.put("item_number", this.activity.rechargeHistory.getUser_uid()+"_"+this.activity.rechargeHistory.getHistory_token());
				data.put("amount", this.activity.rechargeHistory.getHistory_amount());
				data.put("currency_code", "USD");
				data.put("custom", this.activity.orderType);
				// A recharge record has no stored invoice, so each click sends a new random
				// 20-character value.
				data.put("invoice",ValueUtil.randomString(20));
				data.put("return", BaseApplication.from(this.activity).getApplicationBase().getHeaders().get("__express_check_out_return_url__"));
			}
			
			//请求URL
			requestUrl=BaseApplication.from(this.activity).getApplicationBase().getHeaders().get("__express_check_out_url__");
			
			//请求参数
			dataString = CommonUtils.mapToQueryString(data);
			System.out.println("!!!!!!!!!!>>>>>>>url=" + requestUrl);
			System.out.println("!!!!!!!!!!>>>>>>>data=" + dataString);
			Intent intent = CommonIntents.webPostIntent(this.activity, requestUrl, dataString);
			this.activity.startActivityForResult(intent, 998);
		}
	}
}
