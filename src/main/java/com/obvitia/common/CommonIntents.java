/*
 * Builds the Intents that move between mall screens and reads their extras back on the receiving
 * screen. Each builder stores its payload under a private key, and the matching getter reads that
 * same key, so sender and receiver must both go through this class. Goods travel as a Serializable
 * Device and orders as SO or SODetail. The payment and web-post screens get their extras back as
 * positional lists instead of typed getters.
 */
package com.obvitia.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvitia.common.mall.score.dto.TokenRechangeHistory;
import com.obvitia.common.mall.shop.GoodDetailActivity;
import com.obvitia.common.mall.shop.GoodDetailDetailWebActivity;
import com.obvitia.common.mall.shop.GoodDetailEvaluateActivity;
import com.obvitia.common.mall.shop.GoodDetailPortalActivity;
import com.obvitia.common.mall.shop.OrderComfirmActivity;
import com.obvitia.common.mall.shop.OrderConfirmCommentActivity;
import com.obvitia.common.mall.shop.OrderConfirmDetailActivity;
import com.obvitia.common.mall.shop.OrderConfirmShippingAddressActivity;
import com.obvitia.common.mall.shop.ShopCarActivity;
import com.obvitia.common.mall.shop.dto.Device;
import com.obvitia.common.mall.shop.dto.SO;
import com.obvitia.common.mall.shop.dto.SOConsigneeInfo;
import com.obvitia.common.mall.shop.dto.SODetail;

import java.util.ArrayList;

/**
 * 商城各界面之间跳转用的Intent及其参数的读取.
 */
public class CommonIntents {
	/**
	 * Each key pairs one builder with its getter. ORDER is written by both
	 * orderConfirmDetailIntent and paymentIntent, so getSO also reads the order that a payment
	 * screen received.
	 */
	private static final String GOOD = "__good$info__";
	private static final String CONSIGNEE = "__consignee$info$dto__";
	private static final String ORDER = "SO";
	private static final String ORDER_DETAIL = "SODetail";
	private static final String RECHARGE = "__recharge$history__";
	private static final String PAY_TYPE = "__pay$type__";
	private static final String URL = "__post$url__";
	private static final String POST_DATA = "__post$data__";

	/**
	 * All four goods screens carry the product under the same GOOD key, so getGoodInfo works on an
	 * intent for any of them.
	 */
	private static Intent goodIntent(Context context, Class<?> cls, Device device) {
		return new Intent(context, cls).putExtra(GOOD, device);
	}

	public static Intent goodDetailPortalIntent(Context context, Device device) {
		return goodIntent(context, GoodDetailPortalActivity.class, device);
	}

	public static Intent goodDetailIntent(Context context, Device device) {
		return goodIntent(context, GoodDetailActivity.class, device);
	}

	public static Intent goodDetailWebIntent(Context context, Device device) {
		return goodIntent(context, GoodDetailDetailWebActivity.class, device);
	}

	public static Intent goodEvaluateIntent(Context context, Device device) {
		return goodIntent(context, GoodDetailEvaluateActivity.class, device);
	}

	public static Device getGoodInfo(Intent intent) {
		// Returns null when the intent carries no product.
		return (Device) intent.getSerializableExtra(GOOD);
	}

	public static String getDeviceDetailUrl(Intent intent) {
		Device device = getGoodInfo(intent);
		// With no product this returns a null URL instead of throwing NullPointerException.
		return device == null ? null : device.getDevice_detail_url();
	}

	public static Intent shopCarIntent(Context context) {
		return new Intent(context, ShopCarActivity.class);
	}

	public static Intent orderConfirmIntent(Context context) {
		return new Intent(context, OrderComfirmActivity.class);
	}

	public static Intent shippingAddressIntent(Activity activity, SOConsigneeInfo consignee) {
		return new Intent(activity, OrderConfirmShippingAddressActivity.class).putExtra(CONSIGNEE, consignee);
	}

	public static SOConsigneeInfo getConsigneeInfo(Intent intent) {
		return (SOConsigneeInfo) intent.getSerializableExtra(CONSIGNEE);
	}

	public static Intent orderConfirmDetailIntent(Context context, SO order) {
		return new Intent(context, OrderConfirmDetailActivity.class).putExtra(ORDER, order);
	}

	public static SO getSO(Intent intent) {
		return (SO) intent.getSerializableExtra(ORDER);
	}

	public static Intent orderConfirmCommentIntent(Context context, SODetail detail) {
		return new Intent(context, OrderConfirmCommentActivity.class).putExtra(ORDER_DETAIL, detail);
	}

	public static SODetail getSODetail(Intent intent) {
		return (SODetail) intent.getSerializableExtra(ORDER_DETAIL);
	}

	/** 支付界面：订单(设备购物)或充值记录(满币充值)，及其类型(CommonPaymentActivity.DEVICE_TYPE/INTEGRAL_TYPE) */
	public static Intent paymentIntent(Activity activity, SO order, TokenRechangeHistory history, String type) {
		// A null order or null history is stored as a null extra and comes back as null at the
		// same position in getPaymentExtras.
		return new Intent(activity, CommonPaymentActivity.class).putExtra(ORDER, order)
				.putExtra(RECHARGE, history).putExtra(PAY_TYPE, type);
	}

	/** [订单, 充值记录, 类型] */
	public static ArrayList getPaymentExtras(Intent intent) {
		// The positions are fixed: index 0 is the SO, 1 the TokenRechangeHistory and 2 the type
		// string, and callers cast each element. An absent extra gives null at its index, so the
		// list always has three entries.
		ArrayList<Object> extras = new ArrayList<Object>();
		extras.add(intent.getSerializableExtra(ORDER));
		extras.add(intent.getSerializableExtra(RECHARGE));
		extras.add(intent.getStringExtra(PAY_TYPE));
		return extras;
	}

	public static Intent webPostIntent(Activity activity, String url, String data) {
		return new Intent(activity, WebPostActivity.class).putExtra(URL, url).putExtra(POST_DATA, data);
	}

	/** [URL, POST的数据] */
	public static ArrayList getWebPostExtras(Intent intent) {
		// Index 0 is the URL and index 1 the POST body, and each is null if the intent lacks it.
		ArrayList<Object> extras = new ArrayList<Object>();
		extras.add(intent.getStringExtra(URL));
		extras.add(intent.getStringExtra(POST_DATA));
		return extras;
	}
}
