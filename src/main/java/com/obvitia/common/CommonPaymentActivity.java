/*
 * Takes a device order or a token recharge record from the launching intent and lets the user pay
 * for it by either of two routes. The SDK button (OrderPayClickListener) opens the PayPal payment
 * screen with request code 999. The web button (ExpressCheckoutClickListener) opens a WebView POST
 * with request code 998. onActivityResult routes each reply to its handler. After a confirmed SDK
 * payment, the paid record is turned into JSON, saved in the local TokenHistoryStore and then sent
 * by an async task, which deletes the saved row once the server accepts it. orderType decides
 * whether order or rechargeHistory is used, so it must equal one of the two constants before any
 * button is pressed.
 */
package com.obvitia.common;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.obvitia.common.mall.score.dto.TokenRechangeHistory;
import com.obvitia.common.mall.score.storage.TokenHistoryStore;
import com.obvitia.common.mall.shop.dto.SO;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.epc.core.dto.DataFromServer;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一的支付子系统入口Activity,可以根据需要修改实现.
 */
public class CommonPaymentActivity extends DataLoadableActivity {
	/** 设备购买订单支付类型标识 */
	public static String DEVICE_TYPE="__device__";
	/** 满币充值订单支付类型标识 */
	public static String INTEGRAL_TYPE="__integral__";

	private Button paypalSdkButton = null;// PayPal支付按钮
	private Button expressCheckoutButton = null;// PayExpressCheckout支付按钮
	SO order = null;// 结算及支付页面显示的订单
	TokenRechangeHistory rechargeHistory=null;// 充值记录
	String orderType;// 订单的类型,(设备,积分,etc...)可以扩展

	@Override
	protected void initDataFromIntent() {
		//获取跳转过来的值
		ArrayList extras=CommonIntents.getPaymentExtras(getIntent());
		// Extras are positional: index 0 is the order, 1 the recharge record and 2 the type
		// string. Either of the first two may be null, but the listeners read the one matching
		// orderType without a null check.
		order = extras.get(0) == null ? null : (SO) extras.get(0);
		rechargeHistory=extras.get(1)==null?null:(TokenRechangeHistory) extras.get(1);
		// Both listeners call orderType.equals(...), so the intent must carry a type string at
		// index 2.
		orderType=(String) extras.get(2);
	}

	@Override
	protected void initViews() {
		this.titleBarId = R.id.common_payment_titleBar;
		setContentView(R.layout.common_payment_view);
		setTitle("Payment");
		// 绑定控件
		paypalSdkButton = (Button) findViewById(R.id.common_payment_paypal_sdk);
		expressCheckoutButton = (Button) findViewById(R.id.common_payment_express_checkout);
		
		// 启动PayPal Service
		startService(PayPalIntents.payPalServiceIntent(this));
	}

	@Override
	protected void initListeners() {
		paypalSdkButton.setOnClickListener(new OrderPayClickListener(this));// 支付按钮监听
		expressCheckoutButton.setOnClickListener(new ExpressCheckoutClickListener(this));
	}

	@Override
	protected void refreshToView(Object item) {

	}

	@Override
	protected DataFromServer queryData(String... args) {
		return null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These codes match the ones the two listeners pass to startActivityForResult; any other
		// request code is ignored.
		switch (requestCode) {
		case 999:// PayPal SDK支付
			onPaymentResult(resultCode, data);
			break;
		case 998:// Express Checkout网页支付
			onExpressCheckoutResult(resultCode, data);
			break;
		}
	}

	private void onPaymentResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// A RESULT_OK reply without this confirmation extra does nothing.
			PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
			if (confirm != null) {
				try {
					Log.i("payment", confirm.toJSONObject().toString(4));
					System.out.println(confirm.toJSONObject().toString(4));
					JSONObject paymentJsonObj = confirm.toJSONObject();
					JSONObject paymentProofObj = paymentJsonObj.getJSONObject("proof_of_payment");
					// proof_of_payment may hold an adaptive_payment object, a rest_api object or
					// both; a missing one becomes null.
					JSONObject adptPaymentObj = paymentProofObj.has("adaptive_payment") ? paymentProofObj.getJSONObject("adaptive_payment") : null; // 传统支付
					JSONObject restApiObj = paymentProofObj.has("rest_api") ? paymentProofObj.getJSONObject("rest_api") : null;// REST支付
					boolean isSuccessed = false;
					String dateTime = "";
					String transactionNo = "";
					if (adptPaymentObj != null && adptPaymentObj.getString("payment_exec_status").equalsIgnoreCase("completed")) {
						isSuccessed = true;
						// Keeps the text before the first '+' and swaps 'T' for a space, so
						// "dayTtime+offset" becomes "day time". The timestamp must contain a '+';
						// with none, indexOf gives -1 and substring throws.
						dateTime = adptPaymentObj.getString("timestamp").substring(0, adptPaymentObj.getString("timestamp").indexOf("+"));
						dateTime = dateTime.replace("T", " ");
						transactionNo = adptPaymentObj.getString("pay_key");
					}
					// REST支付处理
					if (!isSuccessed && restApiObj != null && restApiObj.getString("state").equalsIgnoreCase("approved")) {
						isSuccessed = true;
						transactionNo = restApiObj.getString("payment_id");
						dateTime = "";
					}
					// 验证是否支付成功
					if (isSuccessed) {
						// A type matching neither constant leaves the activity open with nothing
						// stored.
						if(orderType.equals(DEVICE_TYPE)){// 设备购物支付
							order.setPay_time(dateTime);
							order.setPay_key(transactionNo);
							order.setOrder_status("1");
							String orderJson = JSON.toJSONString(order,true);
							// 将订单信息存储到本地数据库
							scoreStore = new TokenHistoryStore(getApplication());
							scoreStore.openDatabase();
							long rowId = scoreStore.insertRecord(orderJson,SO.class.getCanonicalName());
							scoreStore.close();
							
							// 向服务发送请求更新订单状态,删除本地记录
							new OrderPaymentTask(this,this).execute(rowId + "", orderJson);
	
							// The activity finishes at once with RESULT_OK. OrderPaymentTask later
							// calls setResult and finish on it again when the server replies.
							setResult(Activity.RESULT_OK);
							finish();
						}else if(orderType.equals(INTEGRAL_TYPE)){// 积分充值支付
							// For recharges, the pay time is stored in the appender field.
							rechargeHistory.setAppender(dateTime);
							rechargeHistory.setPay_key(transactionNo);
							String historyJson=JSON.toJSONString(rechargeHistory, true);
							// 将订单信息存储到本地数据库
							scoreStore = new TokenHistoryStore(getApplication());
							scoreStore.openDatabase();
							long rowId = scoreStore.insertRecord(historyJson,TokenRechangeHistory.class.getCanonicalName());
							scoreStore.close();
							
							// 向服务发送请求更新订单状态,删除本地记录
							new RechargePaymentTask(this,this).execute(rowId + "", historyJson);
	
							setResult(Activity.RESULT_OK);
							finish();
						}
					}
				} catch (JSONException e) {
					Log.e("payment", "JSON数据转换发生故障: ", e);
				}
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			Log.i("payment", "用户已取消付款");
		} else if (resultCode == 2) {// 提交的支付信息无效
			Log.i("payment","一个无效的支付被提交。请见文档。");
		}
	}

	/**
	 * WebPostActivity returns RESULT_OK only when back is pressed on a completed-payment page.
	 * This path stores nothing locally and sends nothing to the server.
	 */
	private void onExpressCheckoutResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/**
	 * Static and shared with OrderPaymentTask and RechargePaymentTask; each of them replaces it
	 * with a new store, opens it, uses it and closes it.
	 */
	static TokenHistoryStore scoreStore = null;
}
