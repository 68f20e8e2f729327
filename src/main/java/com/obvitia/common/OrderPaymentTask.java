/*
 * Uploads a paid device order. buildRequest parses the JSON body back into an SO and addresses it
 * with processor 8002, dispatch 1 and action 1. onServerResult deletes the local row on success
 * and sets RESULT_OK; on failure it sets RESULT_CANCELED. Either way it then finishes the payment
 * activity.
 */
package com.obvitia.common;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.obvitia.common.mall.score.storage.TokenHistoryStore;
import com.obvitia.common.mall.shop.dto.SO;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

/**
 * 订单支付信息提交服务器处理类
 */
class OrderPaymentTask extends ServerRequestTask {

	final CommonPaymentActivity paymentActivity;
	/**
	 * The first activity receives the result; the second goes to the base task for application
	 * lookups. CommonPaymentActivity passes itself as both.
	 */
	OrderPaymentTask(CommonPaymentActivity activity, Activity activity2) {
		super(activity2);
		this.paymentActivity=activity;
	}

	@Override
	protected DataFromClient buildRequest(String requestObj, String dataNum) {
		DataFromClient request = DataFromClient.newInstance().setProcessorId(8002).setJobDispatchId(1)
				.setActionId(1).setNewData(JSON.parseObject(requestObj, SO.class));
		return request;
	}

	@Override
	protected void onServerResult(DataFromServer data, String requestKey) {
		// A null reply and one not marked as success are handled the same way.
		if (data == null || !data.isSuccess()) {
			this.paymentActivity.setResult(Activity.RESULT_CANCELED);
		} else {
			// 删除本地记录
			this.paymentActivity.scoreStore = new TokenHistoryStore(this.paymentActivity.getApplication());
			this.paymentActivity.scoreStore.openDatabase();
			// requestKey is the row id string from insertRecord, so this removes the row saved
			// before the upload.
			this.paymentActivity.scoreStore.deleteRecord(requestKey);
			this.paymentActivity.scoreStore.close();

			this.paymentActivity.setResult(Activity.RESULT_OK);
		}

		// Reached in both branches.
		this.paymentActivity.finish();
	}
}
