/*
 * Shows token recharge records in a list, each row filled with the creation time, token amount and
 * money amount of the TokenRechangeHistory found at that position in the inherited items list.
 */
package com.obvitia.common.mall.shop.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvitia.common.R;
import com.obvitia.common.mall.score.dto.TokenRechangeHistory;
import com.selsatec.android.widget.ItemListAdapter;

public class RechargeHistoryAdapter extends ItemListAdapter<TokenRechangeHistory>{
	protected int selectedIndex = -1;
	
	public RechargeHistoryAdapter(Activity activity){
		super(activity,R.layout.common_score_layout_recharge_history_list_item);
	}
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent) {		
		// A row is inflated only when no recycled view is passed in.
		boolean created = convertView==null?true:false;
		TokenRechangeHistory rechangeHistory = items.get(position);
		
		if(created)convertView = inflater.inflate(layoutId,null);
		
		// The three text views are looked up again on every call, because no holder is kept on the
		// row.
		TextView scoreAmount = (TextView)convertView.findViewById(R.id.common_mall_score_layout_charge_history_scoreAmount);
		TextView amount = (TextView)convertView.findViewById(R.id.common_mall_score_layout_charge_history_amount);
		TextView createTime = (TextView)convertView.findViewById(R.id.common_mall_score_layout_charge_history_create_time);
		
		createTime.setText(rechangeHistory.getCreate_time());
		scoreAmount.setText(rechangeHistory.getHistory_token());
		amount.setText(rechangeHistory.getHistory_amount());
		
		return convertView;
	}	
}
