/*
 * Lazily created singleton that looks up HttpService objects by key in the inherited service map,
 * building and caching the default_service entry on its first request.
 */
package com.obvitia.rainbowchat;

import com.selsatec.android.platf.service.ResultHandler;
import com.selsatec.epc.core.service.HttpService;

public class ServiceRegistry extends ResultHandler
{	
	private static ServiceRegistry instance = null;

	/**
	 * 获取到当前配置类实例（全局唯一实例）.
	 */
	public static ServiceRegistry getInstance()
	{
		if(instance == null)
			instance = new ServiceRegistry();
		return instance;
	}

	@Override
	public HttpService getService(String companyCode)
	{
		HttpService srv = getServiceMap().get(companyCode);
		// Any other unknown key returns null; only default_service is created on demand.
		if(srv == null && "default_service".equals(companyCode))
		{
			srv = new HttpService(
					companyCode
					, "http://im-server.example:7080/rainbowchat/"
					, "MyController"
			);
			
			putService(companyCode, srv);
		}
		
		return srv;
	}

}
