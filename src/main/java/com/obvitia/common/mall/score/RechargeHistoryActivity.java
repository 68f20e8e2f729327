/*
 * Lists the signed-in user's recharge records. queryData sends the user token to the primary data
 * service, and refreshToView puts the returned ArrayList into the adapter and notifies it. Unlike
 * RechargeActivity, it uses the plain RechargeHistoryAdapter, so there is no empty-list hint, and
 * it registers no listeners.
 */
package com.obvitia.common.mall.score;

import android.widget.ListView;

import com.obvitia.common.BaseApplication;
import com.obvitia.common.R;
import com.obvitia.common.mall.shop.adapter.RechargeHistoryAdapter;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

import java.util.ArrayList;

/**
 * 列出用户充值记录
 */
public class RechargeHistoryActivity extends DataLoadableActivity {
	private ListView historyListView;
	private RechargeHistoryAdapter adapter;

	@Override
	protected DataFromServer queryData(String... args) {
		// Same request as RechargeActivity's history query except for the action id, 5 instead of
		// 9.
		DataFromClient input = DataFromClient.newInstance().setProcessorId(8001).setJobDispatchId(1).setActionId(5)
				.setNewData(BaseApplication.from(this).getApplicationBase().getUserToken());
		return BaseApplication.from(this).getApplicationBase().getPrimaryDataService().sendToServer(input);
	}

	@Override
	protected void refreshToView(Object results) {
		ArrayList list = (ArrayList)results;
		adapter.setItems(list);
		adapter.notifyDataSetChanged();
	}


	@Override
	protected void initViews() {
		titleBarId = R.id.common_score_layout_recharge_history_titleBar;
		setContentView(R.layout.common_score_layout_recharge_history_activity);
		setTitle(R.string.common_mall_recharge_history_title);
		
		historyListView = (ListView) this.findViewById(R.id.rechange_history_list_view);
		adapter = new RechargeHistoryAdapter(this);
		historyListView.setAdapter(adapter);
		
	}

	@Override
	protected void initListeners() {
	}
}
