/*
 * Fetches the device list from the server with a background AsyncTask and keeps it cached for
 * lookup by id. A subclass of LoadDevicesTask supplies the hooks: onPrepare runs before the
 * request, the request goes through the application's secondary data service on the worker thread,
 * and the result is checked with ResultHandler on the main thread before the list replaces the
 * cache. isLoaded turns true once a non-null list has been stored.
 */
package com.obvitia.common.mall.shop.model;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.obvitia.common.BaseApplication;
import com.obvitia.common.mall.shop.dto.Device;
import com.selsatec.android.platf.service.ResultHandler;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

import java.util.ArrayList;

public class DeviceLoader {
	private static final String TAG = DeviceLoader.class.getSimpleName();

	private boolean loaded = false;
	private ArrayList<Device> devices = new ArrayList<Device>();
	
	/**
	 * Blocks until the server answers, so it must run off the main thread, as LoadDevicesTask's
	 * doInBackground does.
	 */
	private DataFromServer requestDevices(Activity activity){
		DataFromClient dataFromClient = DataFromClient.newInstance()
				.setProcessorId(8003)
				.setJobDispatchId(2)
				.setActionId(5);

		DataFromServer dataFromServer = BaseApplication.from((Context) activity)
				.getApplicationBase()
				.getSecondaryDataService()
				.sendToServer(dataFromClient);
		return dataFromServer;
	}
	
	/**
	 * Clears the cache first; a null list leaves it empty and keeps loaded unchanged, while a
	 * non-null list is copied in element by element.
	 */
	private void setDevices(ArrayList<Device> _devices){
		devices.clear();
		if(_devices != null){
			loaded = true;
			for(Device device : _devices){
				devices.add(device);
			}
		}
	}
	
	public static abstract class LoadDevicesTask extends AsyncTask{
		private Activity activity = null;
		private DeviceLoader deviceLoader = null;
		
		public LoadDevicesTask(Activity activity,DeviceLoader deviceLoader){
			this.activity = activity;
			this.deviceLoader = deviceLoader;
		}

		@Override
		protected void onPreExecute() { 
			onPrepare();
		}

		@Override
		protected Object doInBackground(Object... params) { 
			return requestInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// doInBackground only returns what requestInBackground gives, a DataFromServer or
			// null, so this cast holds, and a null result is caught in handleResult.
			handleResult((DataFromServer)result);
		}
		
		protected DataFromServer requestInBackground(Object... params){
			return deviceLoader.requestDevices(activity);
		}
		
		protected abstract void onPrepare();
		protected abstract void onSuccess();
		protected abstract void onFinished();
		
		@SuppressWarnings("unchecked")
		protected void handleResult(DataFromServer dataFromServer){
			if(dataFromServer != null && 
					ResultHandler.handleResult(dataFromServer, activity)){
				Log.d(TAG,"--成功"); 
				onSuccess();
				ArrayList<Device> returnValue = (ArrayList<Device>)dataFromServer.getReturnValue();
				if(returnValue != null){
					deviceLoader.setDevices(returnValue);
					onFinished();
				}
			}else{
				Log.d(TAG,"--失败");
			}
		}		
	}
	
	/**
	 * Returns the first cached device whose id equals deviceId, or null when none matches or
	 * nothing has been loaded yet.
	 */
	public Device findDevice(String deviceId){
		Device device = null;
		if(devices != null){
			for(Device dev : devices){
				if(dev.getDevice_id().equals(deviceId)){
					device = dev;
					break;
				}
			}
		}
		
		return device;
	}
	
	/**
	 * Returns the cached list itself, so a later load changes the contents of a list that earlier
	 * callers already hold.
	 */
	public ArrayList<Device> getDevices(){
		return devices;
	}
	
	public boolean isLoaded(){
		return loaded;
	}
	
}
