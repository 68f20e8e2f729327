/*
 * Starts a score purchase when the buy button is clicked. A blank count shows a tip toast.
 * Otherwise it builds a TokenRechangeHistory from the user token and the count and amount fields,
 * wraps it in an INTEGRAL_TYPE payment intent, and launches it for a result that
 * RechargeActivity.onActivityResult handles.
 */
package com.obvitia.common.mall.score;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obvitia.common.BaseApplication;
import com.obvitia.common.CommonIntents;
import com.obvitia.common.CommonPaymentActivity;
import com.obvitia.common.CommonUtils;
import com.obvitia.common.R;
import com.obvitia.common.mall.score.dto.TokenRechangeHistory;

class PayClickListener implements View.OnClickListener {
	final RechargeActivity activity;
	PayClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		if(CommonUtils.isBlank(activity.scoreCountInput.getText().toString())){
			Toast.makeText(activity, R.string.common_mall_recharge_score_count_tip, Toast.LENGTH_LONG).show();
		} else {
			
			TokenRechangeHistory tokenHistory = new TokenRechangeHistory();
			tokenHistory.setUser_uid(BaseApplication.from(activity).getApplicationBase().getUserToken());
			tokenHistory.setHistory_currency("0");
			tokenHistory.setPay_type("0");
			// The amount is read from payAmountView as AmountTextWatcher last set it, not
			// recomputed here.
			tokenHistory.setHistory_amount(String.valueOf(activity.payAmountView.getText()).trim());
			tokenHistory.setHistory_token(String.valueOf(activity.scoreCountInput.getText()).trim());
			
			Intent i = CommonIntents.paymentIntent(
					activity, null, tokenHistory, CommonPaymentActivity.INTEGRAL_TYPE);
			activity.startActivityForResult(i, 0);
		}
	}

}
