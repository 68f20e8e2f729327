/*
 * Connects the mall screens to the host app. The host's Application implements AppProvider and
 * returns a BaseApplication subclass, which screens reach through from(context). The subclass
 * supplies the user identity, the two HttpService instances and the configuration. This base class
 * holds one goods store and one cart.
 */
package com.obvitia.common;

import android.app.Activity;
import android.content.Context;

import com.obvitia.common.mall.shop.model.DeviceLoader;
import com.obvitia.common.mall.shop.model.PurchaseCart;
import com.selsatec.epc.core.service.HttpService;

import java.util.Map;

/**
 * 商城子系统与宿主应用之间的接口：宿主的Application实现AppProvider，交出它的BaseApplication；
 * 商城的各界面由此取得用户、数据服务、配置，以及全局的商品库和购物车.
 */
public abstract class BaseApplication {
	/** 宿主Application实现此接口 */
	public interface AppProvider {
		BaseApplication getApplicationBase();
	}

	/** 取得宿主Application(须实现AppProvider) */
	public static AppProvider from(Context context) {
		// The application context is cast, so an Application that does not implement AppProvider
		// makes this throw ClassCastException.
		return (AppProvider) context.getApplicationContext();
	}

	private final String baseUrl;
	/**
	 * These are created once with this object and never replaced, so every caller of getShopStore
	 * or getOrderStore shares the same goods list and cart.
	 */
	private final DeviceLoader shopStore = new DeviceLoader();
	private final PurchaseCart orderStore = new PurchaseCart();

	public BaseApplication(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/** 商城资源(商品图片等)的URL前缀 */
	public String getBaseUrl() {
		return baseUrl;
	}

	/** 商品库(服务端商品列表的缓存) */
	public DeviceLoader getShopStore() {
		return shopStore;
	}

	/** 购物车 */
	public PurchaseCart getOrderStore() {
		return orderStore;
	}

	/** 是否已有登录用户 */
	public boolean hasUser() {
		// A user counts as logged in whenever the subclass returns a non-null token, and an empty
		// string still counts.
		return getUserToken() != null;
	}

	/** 没有登录用户时：交给宿主回到登录 */
	public void onBootstrap(Activity activity) {
		// By default, having no user just leaves the mall through closeActivity. A subclass may
		// override this to do more.
		closeActivity(activity);
	}

	/** 离开商城(商城主界面的返回键) */
	public abstract void closeActivity(Activity activity);

	/** 当前用户的标识，没有登录时为null */
	public abstract String getUserToken();

	/** 当前用户的邮箱 */
	public abstract String getLocalUserEmail();

	/** 支付等配置 */
	public abstract Map<String, String> getHeaders();

	public abstract HttpService getPrimaryDataService();

	public abstract HttpService getSecondaryDataService();

	/** 图片缓存目录 */
	public abstract String getExtraParam();
}
