/*
 * Resends payment records from the local TokenHistoryStore as a TimerTask, using the activity held
 * by a MainActivity.TimerHolder. Each row stores JSON content plus the class name that picks the
 * server processor: an order (SO) or a token recharge. A row is deleted only when the primary data
 * service reports success, and the other rows stay for the next run.
 */
package com.obvitia.common;

import android.database.Cursor;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obvitia.common.mall.score.dto.TokenRechangeHistory;
import com.obvitia.common.mall.score.storage.TokenHistoryStore;
import com.obvitia.common.mall.shop.dto.SO;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

import java.util.TimerTask;

/**
 * 定时把本地留存的、尚未被服务端确认的支付记录(订单支付、满币充值)重新提交，确认后删除本地记录.
 */
class LeftoverDataTimerTask extends TimerTask {
	private static final String TAG = LeftoverDataTimerTask.class.getSimpleName();
	final MainActivity.TimerHolder holder;

	LeftoverDataTimerTask(MainActivity.TimerHolder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		BaseApplication base = BaseApplication.from(holder.activity).getApplicationBase();
		// Without a logged-in user nothing is sent and every row is kept.
		if (!base.hasUser())
			return;
		TokenHistoryStore store = new TokenHistoryStore(holder.activity.getApplication());
		Cursor cursor = null;
		try {
			store.openDatabase();
			cursor = store.queryAll();
			while (cursor.moveToNext()) {
				String key = cursor.getString(cursor.getColumnIndex("key_id"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String clsName = cursor.getString(cursor.getColumnIndex("cls_name"));
				DataFromClient request = null;
				if (SO.class.getCanonicalName().equals(clsName)) {
					request = DataFromClient.newInstance().setProcessorId(8002).setJobDispatchId(1).setActionId(1)
							.setNewData(JSON.parseObject(content, SO.class));
				} else if (TokenRechangeHistory.class.getCanonicalName().equals(clsName)) {
					request = DataFromClient.newInstance().setProcessorId(8001).setJobDispatchId(1).setActionId(0)
							.setNewData(JSON.parseObject(content, TokenRechangeHistory.class));
				}
				// Rows naming any other class are skipped and left in the store.
				if (request == null)
					continue;
				DataFromServer result = base.getPrimaryDataService().sendToServer(request);
				if (result != null && result.isSuccess())
					store.deleteRecord(key);
			}
		} catch (Exception e) {
			// An exception ends this run for all remaining rows. They are tried again on a later
			// run, since they were never deleted.
			Log.w(TAG, "重新提交支付记录失败", e);
		} finally {
			if (cursor != null)
				cursor.close();
			// The cursor and the database are closed whether the loop completed or failed.
			store.close();
		}
	}
}
