package com.selsatec.android.platf.service;

import com.selsatec.epc.core.service.HttpService;

import java.util.HashMap;

/**
 * 建立服务关联关系的注册表.
 */
public abstract class ServiceRegistry {
	@SuppressWarnings("unused")
	private final String tag = ServiceRegistry.class.getSimpleName();

	/**
	 * key: userCode, value: HttpService.
	 */
	protected HashMap<String, HttpService> services = null;

	/**
	 * 获取指定用户的{@link HttpService}实例.
	 * 
	 * @param userCode
	 *            用户标识：一般为用户编码.
	 * @return HttpService.
	 */
	public abstract HttpService getService(String userCode);

	/**
	 * 登记{@link HttpService}实例.
	 * 
	 * @param userCode
	 *            用户标识.
	 * @param service
	 *            服务.
	 */
	public void putService(String userCode, HttpService service) {
		getServiceMap().put(userCode, service);
	}

	/**
	 * 创建用于登记{@link HttpService}实例的注册表.
	 * 
	 * @return 用于登记{@link HttpService}实例的注册表.
	 */
	protected HashMap<String, HttpService> createServiceMap() {
		return new HashMap<String, HttpService>();
	}

	/**
	 * 获取用于登记{@link HttpService}实例的注册表.<br>
	 * 如果还不存在，则先创建.
	 * 
	 * @return 用于登记{@link HttpService}实例的注册表.
	 */
	protected HashMap<String, HttpService> getServiceMap() {
		if (services == null) {
			services = createServiceMap();
		}
		return services;
	}

	/**
	 * 获取默认用户的{@link HttpService}实例.
	 * 
	 * @return HttpService.
	 */
	public HttpService getDefaultService() {
		return getService("default_service");
	}

}
