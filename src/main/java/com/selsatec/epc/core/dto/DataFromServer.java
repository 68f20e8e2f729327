/*
 * Serializable reply carrying a success flag and a return value; HttpService also builds failures
 * of this type itself, with the exception or the HTTP status text as the value.
 */
package com.selsatec.epc.core.dto;

import java.io.Serializable;

/**
 * 服务端返回给客户端的数据：success为false时returnValue为异常或出错信息.
 */
public class DataFromServer implements Serializable {
	/**
	 * Must equal the value on the other end, or Java deserialization rejects the object.
	 */
	private static final long serialVersionUID = 1L;

	private boolean success;
	private Object returnValue;

	public boolean isSuccess() {
		return success;
	}

	public DataFromServer setSuccess(boolean success) {
		this.success = success;
		return this;
	}

	public Object getReturnValue() {
		return returnValue;
	}

	public DataFromServer setReturnValue(Object returnValue) {
		this.returnValue = returnValue;
		return this;
	}
}
