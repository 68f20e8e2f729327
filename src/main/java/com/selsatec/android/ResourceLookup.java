/*
 * Holds one ResourceDispatcher in an eagerly built singleton; getIds throws IllegalStateException
 * until setDispatcher gets a non-null one, and a later call replaces it.
 */
package com.selsatec.android;

/**
 * 资源查找的全局入口：应用启动时登记一个{@link ResourceDispatcher}，框架代码通过getIds()按名称取得资源id.
 */
public class ResourceLookup {
	private static final ResourceLookup instance = new ResourceLookup();

	private ResourceDispatcher dispatcher = null;

	public static ResourceLookup getInstance() {
		return instance;
	}

	public void setDispatcher(ResourceDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	public ResourceDispatcher getIds() {
		if (dispatcher == null)
			throw new IllegalStateException("ResourceDispatcher未设置");
		return dispatcher;
	}
}
