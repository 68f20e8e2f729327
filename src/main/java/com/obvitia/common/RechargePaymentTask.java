/*
 * Uploads a paid token recharge. The JSON body is parsed back into a TokenRechangeHistory and sent
 * with processor 8001, dispatch 1 and action 0. On success the local row is deleted. Either way
 * the user sees a success or failure toast; no activity result is set and nothing is finished.
 */
package com.obvitia.common;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.obvitia.common.mall.score.dto.TokenRechangeHistory;
import com.obvitia.common.mall.score.storage.TokenHistoryStore;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

/**
 * 充值支付信息提交服务器处理类
 */
class RechargePaymentTask extends ServerRequestTask {

	final CommonPaymentActivity paymentActivity;
	RechargePaymentTask(CommonPaymentActivity activity, Activity activity2) {
		super(activity2);
		this.paymentActivity=activity;
	}

	@Override
	protected DataFromClient buildRequest(String requestObj, String dataNum) {
		DataFromClient request = DataFromClient.newInstance().setProcessorId(8001).setJobDispatchId(1)
				.setActionId(0).setNewData(JSON.parseObject(requestObj, TokenRechangeHistory.class));
		return request;
	}

	@Override
	protected void onServerResult(DataFromServer data, String requestKey) {
		int msg_ID;
		if (data == null || !data.isSuccess()) {
			msg_ID=R.string.common_mall_recharge_score_pay_failure;
		} else {
			//删除本地数据
			this.paymentActivity.scoreStore = new TokenHistoryStore(this.paymentActivity.getApplication());
			this.paymentActivity.scoreStore.openDatabase();
			this.paymentActivity.scoreStore.deleteRecord(requestKey);
			this.paymentActivity.scoreStore.close();
			
			msg_ID=R.string.common_mall_recharge_score_pay_success;
		}
		// The toast is shown on the payment activity's context, which the caller has already
		// finished.
		Toast.makeText(this.paymentActivity,msg_ID, Toast.LENGTH_LONG).show();
	}
}
