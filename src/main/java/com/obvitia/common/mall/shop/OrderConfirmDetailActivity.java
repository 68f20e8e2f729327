/*
 * Shows one order, passed in by intent, with header fields and a list of its lines. initViews
 * fills the header from that order, and queryData asks the server for the order's lines by id with
 * action 22. refreshToView loads the returned list into the adapter. For a line not yet evaluated,
 * the adapter shows a comment button only when the order status is "3". A tap records the line's
 * position and opens the comment screen with request code 999. When that screen returns RESULT_OK,
 * onActivityResult marks the line evaluated and refreshes the list, which hides its button.
 */
package com.obvitia.common.mall.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvitia.common.BaseApplication;
import com.obvitia.common.CommonIntents;
import com.obvitia.common.CommonUtils;
import com.obvitia.common.R;
import com.obvitia.common.SpinnerHelper;
import com.obvitia.common.mall.shop.dto.SO;
import com.obvitia.common.mall.shop.dto.SODetail;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.ItemListAdapter;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

import java.text.MessageFormat;
import java.util.ArrayList;

public class OrderConfirmDetailActivity extends DataLoadableActivity
{
	private SO order = null;
	
	private SODetail  selectedDetail = null;
	
	private TextView orderIdView = null;
	
	private TextView sumView = null;
	
	private TextView statusView = null;
	
	private TextView currencyView = null;
	
	private TextView totalView = null;

	private TextView addressView = null;
	
	private TextView nameView = null;
	
	private TextView timeView = null;
	
	private TextView transferView = null;
	
	private ListView listView = null;
	
	private DetailAdapter adapter = null;
	
	/**
	 * Written by the comment button listener and read when the comment screen returns, to find the
	 * line to mark.
	 */
	private int           selectedIndex = 0;
	
	/**
	 * Adds up the line quantities parsed as integers, so "2" and "3" give 5. It returns 0 when
	 * there is no order, and a non-numeric quantity throws NumberFormatException.
	 */
	private int totalQuantity()
	{
		int total = 0;
		
		if(order!=null)
		{
			for(SODetail detail:this.order.getSoDetails())
			{
				total = total + Integer.parseInt(detail.getPurchase_quantity());
			}
		}
		
		return total;
	}
	
	@Override
	protected DataFromServer queryData(String... params)
	{
		// Sends the order id with action 22; refreshToView expects the reply to be a list of
		// SODetail.
		return BaseApplication.from(this).getApplicationBase().getPrimaryDataService().sendToServer(DataFromClient
 			   .newInstance()
 			   .setProcessorId(8002)
 			   .setJobDispatchId(1)
 			   .setActionId(22)
 			   .setNewData(order.getOrder_id()));
	}

	@Override
	protected void initDataFromIntent()
	{
		order = CommonIntents.getSO(this.getIntent());
	}

	@Override
	protected void refreshToView(Object result)
	{
		ArrayList<SODetail> detailList = (ArrayList<SODetail>)result;
		
		adapter.setItems(detailList);
		
		adapter.notifyDataSetChanged();
		
		// Resizes the list to its new content height after the items change.
		CommonUtils.fitListViewHeight(listView);
	}

	@Override
	protected void initViews()
	{
		titleBarId = R.id.common_mall_shop_layout_order_confirm_detail_titleBar;
		
		setContentView(R.layout.common_mall_shop_layout_order_confirm_detail);
		
		orderIdView    = (TextView)findViewById(R.id.common_mall_shop_layout_order_confirm_detail_order_id);

		sumView    = (TextView)findViewById(R.id.common_mall_shop_layout_order_confirm_detail_sum);
		
		statusView     = (TextView)findViewById(R.id.common_mall_shop_layout_order_confirm_detail_status);
		
		currencyView   = (TextView)findViewById(R.id.common_mall_shop_layout_order_confirm_detail_currency);
		
		totalView      = (TextView)findViewById(R.id.common_mall_shop_layout_order_confirm_detail_total);
		
		addressView    = (TextView)findViewById(R.id.common_mall_shop_order_confirm_detail_consignee_address);
		
		nameView       = (TextView)findViewById(R.id.common_mall_shop_order_confirm_detail_consignee_name);
		
		timeView       = (TextView)findViewById(R.id.common_mall_shop_order_confirm_detail_create_time);
		
		transferView   = (TextView)findViewById(R.id.common_mall_shop_order_confirm_detail_transfer_info);
		
		listView       = (ListView)findViewById(R.id.common_mall_shop_layout_order_confirm_detail_listview);
		
		adapter = new DetailAdapter(this);
		
		listView.setAdapter(adapter);
		
		CommonUtils.fitListViewHeight(listView);
		
		setTitle(R.string.common_mall_shop_order_confirm_detail_title);
		
    	// The header comes from the intent's order, not from the server reply, so order must
    	// already be set here.
    	orderIdView.setText(order.getOrder_id());
    	
    	sumView.setText(MessageFormat.format(getResourceString(R.string.common_mall_shop_order_confirm_detail_sum),totalQuantity()));

    	statusView.setText(String.valueOf(SpinnerHelper.transferStatusModel(this).get(order.getOrder_status())));
    	
    	currencyView.setText(String.valueOf(SpinnerHelper.dollarOnlyModel().get(order.getOrder_currency())));
    	
    	totalView.setText(order.getOrder_total());
    	
    	addressView.setText(order.getSoConsigneeInfo().getAddr_of_consignee());
    	
    	nameView.setText(order.getSoConsigneeInfo().getConsignee_name());
    	
    	timeView.setText(order.getCreate_time());
    	
    	// Only transfer id "1" is shown as UPS; any other id shows the fallback text.
    	transferView.setText(order.getTransfer_id().equals("1")?"UPS":"Unknow Transfer");
	}

	@Override
	protected void initListeners()
	{
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) 
	{
		switch(requestCode)
		{
		// returning from the comment screen
		case 999:
		{
			if(resultCode==Activity.RESULT_OK)
			{
				System.out.println("============BACK");
					
				// Marks the line at the stored position as evaluated with "1", so the button for
				// that line is hidden after the refresh.
				order.getSoDetails().get(selectedIndex).setIs_evaluate("1");
				
				// The adapter now shows the order's own details instead of the list loaded by
				// queryData, with the changed flag.
				adapter.setItems(order.getSoDetails());
				
				adapter.notifyDataSetChanged();
				
				Toast.makeText(this,R.string.common_mall_shop_order_confirm_detail_comment_success,Toast.LENGTH_LONG).show();
			}
			
		}break;
		}
	}

	private class DetailAdapter extends ItemListAdapter<SODetail>
	{
		protected int selectedPosition = -1;
		
		public DetailAdapter(Activity activity)
		{
			super(activity,R.layout.common_mall_shop_layout_order_confirm_detail_list_item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Recycled rows keep the listener set when they were first inflated; only new rows get
			// one.
			boolean needInflate = convertView==null;
			
			SODetail  detail = items.get(position);
			
			if(needInflate)
			{
				convertView = inflater.inflate(layoutId,null);
			}
			
			TextView nameView         = (TextView)convertView.findViewById(R.id.common_mall_shop_order_confirm_comment_product_name);
			
			TextView currencyView     = (TextView)convertView.findViewById(R.id.common_mall_shop_order_confirm_comment_good_currency);
			
			TextView priceView        = (TextView)convertView.findViewById(R.id.common_mall_shop_order_confirm_comment_good_price);
			
			TextView countView        = (TextView)convertView.findViewById(R.id.common_mall_shop_order_confirm_comment_count);
			
			Button   commentButton     = (Button)convertView.findViewById(R.id.common_mall_shop_order_confirm_detail_to_comment);
			
			CommentClickListener listener = null; 
			if(needInflate)
			{
				listener = new CommentClickListener();
				
				commentButton.setOnClickListener(listener);
				
				// The listener is stored as the button's tag so recycled rows can get it back
				// below.
				commentButton.setTag(listener);
			}
			
			nameView.setText(detail.getDevice_id());
			
			currencyView.setText(String.valueOf(SpinnerHelper.dollarOnlyModel().get(order.getOrder_currency())));
			
			priceView.setText(detail.getPurchase_price());

			countView.setText(MessageFormat.format(OrderConfirmDetailActivity.this.getResourceString(R.string.common_mall_shop_order_confirm_comment_count), detail.getPurchase_quantity()));

			// The button shows only when the order status is "3" and the line is not yet
			// evaluated; in every other case it is gone.
			if("3".equals(order.getOrder_status()))
			{
				if(!detail.isEvaludated())
				{
					commentButton.setVisibility(View.VISIBLE);
				}
				else
				{
					commentButton.setVisibility(View.GONE);
				}
			}
			else
			{
				commentButton.setVisibility(View.GONE);
			}
			
			// Both new and recycled rows take the listener from the tag, and setPosition points it
			// at the row being bound.
			listener = (CommentClickListener)commentButton.getTag();
			
			listener.setPosition(position);
			
			return convertView;
		}
		
		private class CommentClickListener implements View.OnClickListener
		{
			int position = 0;
			
			public void setPosition(int position)
			{
				this.position = position;
			}

			@Override
			public void onClick(View view)
			{
				// Saves the line and its index before starting the comment screen, since
				// onActivityResult uses selectedIndex.
				selectedDetail = DetailAdapter.this.getItem(position);
				
				selectedIndex = position;
				
				OrderConfirmDetailActivity.this.startActivityForResult(CommonIntents.orderConfirmCommentIntent(OrderConfirmDetailActivity.this, selectedDetail),999);
			}
		}
	}
}
