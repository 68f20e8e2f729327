/*
 * Supplies the mall module's BaseApplication settings from this app. The user token and email come
 * from MyApplication's current user, and both data services resolve to ServiceRegistry's default
 * service. Closing an activity goes through LoginActivity's exit confirmation, and a fixed base
 * URL is passed to the superclass at construction.
 */
package com.obvitia.rainbowchat;

import android.app.Activity;
import android.os.Environment;

import com.obvitia.common.BaseApplication;
import com.obvitia.rainbowchat.logic.launch.LoginActivity;
import com.selsatec.epc.core.service.HttpService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class MallConfig extends BaseApplication {
	
	final MyApplication application;
	
	MallConfig(MyApplication application, String baseUrl)
	{
		super(baseUrl);
		
		this.application = application;
	}
	
	@Override
	public void closeActivity(Activity activity)
	{
		LoginActivity.confirmExit(activity);
	}
	
	@Override
	public String getUserToken()
	{
		// Null when no user is set, e.g. before login, so callers must accept a null token.
		return (application.currentUser != null)?application.currentUser.getUser_uid():null;
	}
	
	@Override
	public String getLocalUserEmail()
	{
		return (application.currentUser != null)?application.currentUser.getUser_mail():null;
	}
	
	@Override
	public Map<String, String> getHeaders()
	{
		// A fresh map is built on each call, so a caller that changes it does not affect later
		// calls.
		Map<String, String> headers = new HashMap<>();
		headers.put("__seller_acount__", "seller@shop.example");
		headers.put("__express_check_out_url__", "https://www.paypal.com/cgi-bin/webscr");
		headers.put("__express_check_out_return_url__", "http://im-server.example:7080/kchat/paypal/result.jsp");
		return headers;
	}
	
	@Override
	public HttpService getPrimaryDataService()
	{
		return ServiceRegistry.getInstance().getDefaultService();
	}
	
	@Override
	public HttpService getSecondaryDataService()
	{
		return ServiceRegistry.getInstance().getDefaultService();
	}
	
	@Override
	public String getExtraParam()
	{
		String rr = null;
		File sdcard = Environment.getExternalStorageDirectory();
		// Null when external storage is missing; otherwise, for a storage root of /sdcard, the
		// result is /sdcard/.rainbowchat/mall/.
		if(sdcard != null && sdcard.exists())
		{
			MyApplication.Guard guard = MyApplication.getInstance(application).guard;
			rr = sdcard.getAbsolutePath() + "/.rainbowchat" + "/mall/";
		}
		
		return rr;
	}
}
