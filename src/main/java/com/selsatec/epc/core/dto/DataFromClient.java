/*
 * Serializable request sent to the server. It holds three integer ids, the new and old payloads,
 * and a flag telling HttpService whether to read a reply. Each setter returns this, so a request
 * can be built in one chain starting from newInstance().
 */
package com.selsatec.epc.core.dto;

import java.io.Serializable;

/**
 * 客户端提交给服务端的数据（请求信封）：由processorId、jobDispatchId、actionId确定服务端的处理者，
 * newData（及oldData）为要处理的数据.
 */
public class DataFromClient implements Serializable {
	/**
	 * Java serialization compares this id on both ends, so client and server need the same value.
	 */
	private static final long serialVersionUID = 1L;

	private int processorId;
	private int jobDispatchId;
	private int actionId;
	private Object newData;
	private Object oldData;
	/** false: 不需要服务端返回的数据. */
	private boolean doInput = true;

	public static DataFromClient newInstance() {
		return new DataFromClient();
	}

	public int getProcessorId() {
		return processorId;
	}

	public DataFromClient setProcessorId(int processorId) {
		this.processorId = processorId;
		return this;
	}

	public int getJobDispatchId() {
		return jobDispatchId;
	}

	public DataFromClient setJobDispatchId(int jobDispatchId) {
		this.jobDispatchId = jobDispatchId;
		return this;
	}

	public int getActionId() {
		return actionId;
	}

	public DataFromClient setActionId(int actionId) {
		this.actionId = actionId;
		return this;
	}

	public Object getNewData() {
		return newData;
	}

	public DataFromClient setNewData(Object newData) {
		this.newData = newData;
		return this;
	}

	public Object getOldData() {
		return oldData;
	}

	public DataFromClient setOldData(Object oldData) {
		this.oldData = oldData;
		return this;
	}

	public boolean isDoInput() {
		return doInput;
	}

	public DataFromClient setDoInput(boolean doInput) {
		this.doInput = doInput;
		return this;
	}
}
