/*
 * Sends query text to the server through the given HttpService and returns the server's reply. The
 * text is wrapped in a DataFromClient request with fixed processor and job-dispatch ids.
 */
package com.selsatec.epc.query;

import com.selsatec.epc.core.service.HttpService;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

/**
 * 按照查询条件查询数据的工具类
 */
public class DataQuery {
	/**
	 * 发送到服务端查数据
	 * @param httpService 不可为null
	 * @param data 提交给服务端的数据
	 * @return 服务端返回的数据
	 */
	public static DataFromServer queryData(HttpService httpService, String data) {
		if(httpService==null){
			throw new RuntimeException("queryDataRoot中httpService不可为null，请确认！");
		}
		DataFromClient dc=DataFromClient.newInstance().setProcessorId(0).
				setJobDispatchId(22).setNewData(data);
		return httpService.sendToServer(dc);
	}
}
