package com.obvitia.common;

import android.app.Activity;
import android.app.Application;

import com.obvitia.rainbowchat.ServiceRegistry;
import com.selsatec.android.ResourceDispatcher;
import com.selsatec.android.ResourceLookup;
import com.selsatec.epc.core.service.HttpService;

import java.util.HashMap;
import java.util.Map;

/**
 * The host application of the mall in tests, as MyApplication/MallConfig are (they do not build yet):
 * the stand-in business server's default service, a signed-in user, a cache dir.
 */
public class MallTestApp extends Application implements BaseApplication.AppProvider {
	public static String user = "10001";

	private final BaseApplication base = new BaseApplication("http://im-server.example:7080/rainbowchat/temp_for_mall/") {
		@Override public void closeActivity(Activity activity) { activity.finish(); }
		@Override public String getUserToken() { return user; }
		@Override public String getLocalUserEmail() { return user == null ? null : user + "@mail.example"; }
		@Override public Map<String, String> getHeaders() {
			Map<String, String> headers = new HashMap<>();
			headers.put("__seller_acount__", "seller@shop.example");
			headers.put("__express_check_out_url__", "https://www.paypal.com/cgi-bin/webscr");
			headers.put("__express_check_out_return_url__", "http://im-server.example:7080/kchat/paypal/result.jsp");
			return headers;
		}
		@Override public HttpService getPrimaryDataService() { return ServiceRegistry.getInstance().getDefaultService(); }
		@Override public HttpService getSecondaryDataService() { return ServiceRegistry.getInstance().getDefaultService(); }
		@Override public String getExtraParam() { return getCacheDir().getAbsolutePath() + "/mall/"; }
	};

	@Override
	public void onCreate() {
		super.onCreate();
		ResourceDispatcher rd = new ResourceDispatcher();
		rd.setPackageName("com.obvitia.rainbowchat");
		ResourceLookup.getInstance().setDispatcher(rd);
	}

	@Override
	public BaseApplication getApplicationBase() {
		return base;
	}
}
