/*
 * Base for the payment uploads. doInBackground calls requestServer on a worker thread, and
 * onPostExecute passes the reply and the saved request key through handleResult to onServerResult
 * on the UI thread. Arguments are positional: [0] is the request key, [1] the JSON body, and an
 * optional [2] a data number that is empty when absent. Subclasses supply only buildRequest and
 * onServerResult.
 */
package com.obvitia.common;

import android.app.Activity;
import android.os.AsyncTask;

import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

/**
 * 支付相关查询提交服务器异步任务处理类
 */
public abstract class ServerRequestTask extends AsyncTask<String, Void, DataFromServer> {
	private Activity activity = null;
	/**
	 * Written on the worker thread and read in onPostExecute. It is not set when no user is logged
	 * in, so the key is then null.
	 */
	private String requestKey;//请求编号

	public ServerRequestTask(Activity activity) {
		this.activity = activity;
	}
	
	protected DataFromServer requestServer(String... args) {
		DataFromServer data = null;

		// With no logged-in user, nothing is sent and onServerResult gets failed data with a null
		// key.
		if(!BaseApplication.from(this.activity).getApplicationBase().hasUser()){//没登陆
			return CommonUtils.createFailedData();
		}
			
		requestKey = args[0];
		// Example: execute("17", json) calls buildRequest(json, "") with request key "17".
		DataFromClient request = this.buildRequest(args[1], args.length >= 3 ? args[2] : "");
		// A subclass returning null gets a failed result instead of an exception.
		if (request == null) {
			data = CommonUtils.createFailedData();
		} else {
			data = BaseApplication.from(this.activity).getApplicationBase().getPrimaryDataService().sendToServer(request);
		}
		return data;
	}

	protected void handleResult(DataFromServer data) {
		this.onServerResult(data, this.requestKey);
	}

	protected abstract DataFromClient buildRequest(String requestObj, String dataNum);
	
	protected abstract void onServerResult(DataFromServer data, String requestKey);
	
	@Override
	protected DataFromServer doInBackground(String... args) {
		return this.requestServer(args);
	}

	@Override
	protected void onPostExecute(DataFromServer data) {
		this.handleResult(data);
	}

}
