/*
 * Keeps the recharge screen's payment amount in step with the entered score count. On each text
 * change it reads the count input, scales it by SCORE_DOLLAR_SCALE and writes the two-decimal
 * result into the amount view, or clears that view when the input is blank.
 */
package com.obvitia.common.mall.score;

import android.text.Editable;
import android.text.TextWatcher;

import com.obvitia.common.CommonUtils;
import com.obvitia.common.mall.score.dto.TokenRechangeHistory;
import com.selsatec.epc.common.util.ValueUtil;

class AmountTextWatcher implements TextWatcher {
	final RechargeActivity activity;
	AmountTextWatcher(RechargeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void afterTextChanged(Editable editable) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before,
			int count) {
		// Reads the activity's input field rather than the text argument, so the watcher relies on
		// being attached to that field.
		String scoreInputText = activity.scoreCountInput.getText().toString();
		if(!CommonUtils.isBlank(scoreInputText)) {
			// For example, an input of 250 gives 250 × 0.01 = 2.5, which is then formatted with 2
			// decimal digits.
			double scoreVal = ValueUtil.toDouble(scoreInputText) * TokenRechangeHistory.SCORE_DOLLAR_SCALE;
			activity.payAmountView.setText(String.valueOf(ValueUtil.formatDouble(scoreVal, 2, false)));
		} else {
			activity.payAmountView.setText("");
		}
		
	}
}
