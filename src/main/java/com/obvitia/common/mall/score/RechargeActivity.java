/*
 * Shows the user's score balance, a recharge history list and a form to buy more score. initViews
 * binds the views, starts the PayPal service, and either bootstraps when no user is signed in or
 * loads the balance. initListeners then wires the buy, history, refresh and input listeners, which
 * reach back into the package-visible fields. TokenCountTask loads the balance into scoreView, and
 * the balance is reloaded after each payment result. The history list is filled through queryData
 * and refreshToView, and onDestroy stops the service started here.
 */
package com.obvitia.common.mall.score;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvitia.common.BaseApplication;
import com.obvitia.common.CommonUtils;
import com.obvitia.common.PayPalIntents;
import com.obvitia.common.R;
import com.obvitia.common.mall.shop.adapter.RechargeHistoryAdapter;
import com.selsatec.android.platf.query.QueryHelper;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadableTask;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;
import com.paypal.android.sdk.payments.PayPalService;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 用户充值钱币
 */
public class RechargeActivity extends DataLoadableActivity {
	
	private Button buyButton;
	/**
	 * Package-visible so AmountTextWatcher and PayClickListener can read the entered count and
	 * write or read the derived amount.
	 */
	EditText scoreCountInput;
	TextView payAmountView;
	private TextView scoreView = null;
	private Button historyButton = null;
	private Button refreshButton = null;
	private Handler handler = new RechargeHandler(this);
	private ListView historyListView;
	private RechargeHistoryAdapter adapter;
	/**
	 * Shown or hidden by RechargeListAdapter each time the history list is notified of a change.
	 */
	ViewGroup emptyHintLayout = null;
	/**
	 * Starts a new TokenCountTask with an empty argument array; its result is written to scoreView
	 * when it finishes.
	 */
	public void loadScoreBalance() {
		new TokenCountTask(this).execute(new String[0]);
	}
	
	@Override
	protected DataFromServer queryData(String... args) {
		// Asks the primary data service for this user's history with processor 8001, dispatch 1
		// and action 9, passing the user token as the payload; refreshToView casts what it
		// receives to an ArrayList.
		DataFromClient input = DataFromClient.newInstance().setProcessorId(8001).setJobDispatchId(1).setActionId(9)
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
		titleBarId = R.id.common_score_layout_rechange_titleBar;
		setContentView(R.layout.common_score_layout_recharge_activity);
		setTitle(R.string.common_mall_recharge_title);
		buyButton = (Button) findViewById(R.id.recharge_buy_btn);
		scoreCountInput = (EditText) findViewById(R.id.recharge_score_count_text);
		payAmountView = (TextView) findViewById(R.id.recharge_score_pay_amount);
		scoreView = (TextView) findViewById(R.id.common_mall_main_layout_entrance_score_scoreAmountView);
		historyButton = (Button) findViewById(R.id.common_mall_main_layout_entrance_score_goToChongZhiHistoryBtn);
		refreshButton = (Button) findViewById(R.id.common_mall_main_layout_entrance_jifen_refreshBtn);
		emptyHintLayout = (ViewGroup) findViewById(R.id.rechange_history_list_view_notDataHintLL);
		historyListView = (ListView) this.findViewById(R.id.rechange_history_list_view);
		// RechargeListAdapter toggles emptyHintLayout on every notify, so the hint layout is
		// looked up before the adapter is created.
		adapter = new RechargeListAdapter(this, this);
		historyListView.setAdapter(adapter);
		// 启动paypal服务
		startService(PayPalIntents.payPalServiceIntent(this));
		
		// Without a user, no balance is loaded here; the activity is handed to bootstrap instead.
		if (!BaseApplication.from(this).getApplicationBase().hasUser()) {
			BaseApplication.from(this).getApplicationBase().onBootstrap(this);
		} else {
			loadScoreBalance();
		}
	}

	@Override
	protected void initListeners() {
		buyButton.setOnClickListener(new PayClickListener(this));//添加点击购买按钮事件
		historyButton.setOnClickListener(new HistoryClickListener(this));//添加点击充值记录按钮事件
		refreshButton.setOnClickListener(new RefreshScoreClickListener(this));//添加点击刷新按钮事件
		scoreCountInput.addTextChangedListener(new AmountTextWatcher(this));//添加充值文本框事件
		
	}

	@Override
	public void finish() {
		// Both finish and onBackPressed report RESULT_OK to the caller, however the screen is
		// left.
		setResult(Activity.RESULT_OK);
		super.finish();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any result other than RESULT_OK, including a cancelled payment, shows the failure toast;
		// the balance is reloaded in both cases.
		if (resultCode == Activity.RESULT_OK) {
			WidgetUtils.showToast(this, getResourceString(R.string.common_mall_recharge_score_pay_success), WidgetUtils.ToastType.INFO);			
		} else {
			WidgetUtils.showToast(this, getResourceString(R.string.common_mall_recharge_score_pay_failure), WidgetUtils.ToastType.INFO);
		}
		loadScoreBalance();
	}

	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
	}

	 @Override
    public void onDestroy() {
        // Stops the PayPal service started in initViews.
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
    }
	
	/**
	* 获取用户令牌数量的任务
	*/
	public class TokenCountTask extends DataLoadableTask {

		public TokenCountTask(Context ctx) {
			super(ctx);
		}
		@Override
		protected Object doInBackground(Object... params) {
			// loadScoreBalance passes a String array as the whole varargs array, so the cast back
			// to String[] holds.
			return queryTokenCount((String[])params);
		}
		
		protected DataFromServer queryTokenCount(String... args) {
			BaseApplication base = BaseApplication.from(this.context).getApplicationBase();
			// Without a user the task returns the failed-data result instead of querying.
			if(!base.hasUser()){
				return CommonUtils.createFailedData();
			}
			// Selects the current token count for this user, with the user token placed inside
			// quotes in the statement.
			String sql = "select current_token_count from token_user_token where user_uid = '" + base.getUserToken() + "'";
			DataFromServer tokenBalance = QueryHelper.queryData(base.getPrimaryDataService(), sql);
			return tokenBalance;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecuteImpl(Object results) {
			// Treats the result as rows of string columns: the first column of the first row is
			// the balance, and no rows shows 0.
			Vector<Vector<String>> temp =(Vector<Vector<String>>)results;
			System.out.println("=========size:" + temp.size());
			if(temp.size() > 0) {
				Vector<String> row = temp.get(0);
				String count = row.get(0);
				System.out.println("=========count:" + count);
				RechargeActivity.this.scoreView.setText(count);
			} else {
				RechargeActivity.this.scoreView.setText("0");
			}
		}
	}
}
