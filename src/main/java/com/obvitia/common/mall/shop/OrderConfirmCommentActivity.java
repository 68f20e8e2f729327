/*
 * Screen for reviewing one order line, taken from the launching intent as an SODetail. initViews
 * shows the line's device id and quantity. checkInput reports whether a rating and review text
 * were given, showing a tip toast when either is missing. SubmitTask sends the comment field to
 * the server with action 9. A reply whose text reads as true sets RESULT_OK and finishes the
 * screen. Any other reply leaves the screen open with no message.
 */
package com.obvitia.common.mall.shop;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvitia.common.BaseApplication;
import com.obvitia.common.CommonIntents;
import com.obvitia.common.R;
import com.obvitia.common.mall.shop.dto.Comment;
import com.obvitia.common.mall.shop.dto.SODetail;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadableTask;
import com.selsatec.epc.common.util.ValueUtil;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

import java.text.MessageFormat;

public class OrderConfirmCommentActivity extends DataLoadableActivity
{
	SODetail detail = null;
	
	private TextView productNameView = null;
	
	private TextView countView = null;
	
	EditText         contentEdit = null;
	
	RatingBar    ratingBar   = null;
	
	private Button  submitButton = null;
	
	/**
	 * Sent unchanged by SubmitTask, so it must hold the comment before the task runs.
	 */
	Comment        comment       = null;
	
	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}

	@Override
	protected void initDataFromIntent()
	{
		detail = CommonIntents.getSODetail(getIntent());
	}

	@Override
	protected void refreshToView(Object result)
	{
	}

	@Override
	protected void initViews()
	{
		titleBarId = R.id.common_mall_shop_layout_order_confirm_comment_titleBar;
		
		setContentView(R.layout.common_mall_shop_layout_order_confirm_comment);
		
		productNameView = (TextView)findViewById(R.id.common_mall_shop_order_comment_product_name);
		
		countView = (TextView)findViewById(R.id.common_mall_shop_order_comment_count);
		
		ratingBar   = (RatingBar)findViewById(R.id.common_mall_shop_order_comment_rating);
		
		contentEdit = (EditText)findViewById(R.id.common_mall_shop_order_confirm_comment_review_content);
		
		submitButton = (Button)findViewById(R.id.common_mall_shop_order_confirm_comment_submitBtn);

		productNameView.setText(detail.getDevice_id());
		
		// Puts the purchase quantity into the count pattern from resources.
		countView.setText(MessageFormat.format(getResourceString(R.string.common_mall_shop_order_confirm_comment_count), detail.getPurchase_quantity()));
		
		setTitle(R.string.common_mall_shop_order_confirm_comment_title);
	}

	@Override
	protected void initListeners()
	{
		submitButton.setOnClickListener(new CommentSubmitClickListener(this));
	}
	
	/**
	 * Returns true only when the input is complete: rating 0 shows the first tip and returns
	 * false; rating 3 with empty text shows the second tip and returns false; rating 3 with text
	 * returns true.
	 */
	final boolean checkInput()
	{
		boolean error = false;
		
		if(ratingBar.getRating()==0)
		{
			Toast.makeText(this,R.string.common_mall_shop_order_confirm_comment_tip,Toast.LENGTH_LONG).show();
			
			error = false;
		}
		else
		{
			if(ValueUtil.isEmpty(String.valueOf(contentEdit.getText())))
			{
				Toast.makeText(this,R.string.common_mall_shop_order_confirm_comment_tip2,Toast.LENGTH_LONG).show();
				
				error = false;
			}
			else error = true;
		}
		
		return error;
	}

	protected class SubmitTask extends DataLoadableTask
	{
		public SubmitTask()
		{
			super(OrderConfirmCommentActivity.this,OrderConfirmCommentActivity.this.getResourceString(R.string.common_mall_shop_order_confirm_comment_submitting));
		}

		@Override
		protected DataFromServer doInBackground(Object... params)
		{
			// Sends the comment to processor 8002 with action 9.
			return BaseApplication.from(OrderConfirmCommentActivity.this).getApplicationBase().getPrimaryDataService().sendToServer(DataFromClient
	    			   .newInstance()
	    			   .setProcessorId(8002)
	    			   .setJobDispatchId(1)
	    			   .setActionId(9)
	    			   .setNewData(comment));
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// String.valueOf turns a null reply into "null", which Boolean.valueOf reads as false,
			// so only a reply whose text is "true" in any letter case finishes the screen.
			if((Boolean.valueOf(String.valueOf(result))))
			{
				// RESULT_OK is what OrderConfirmDetailActivity checks under request code 999 to
				// mark the line as evaluated.
				OrderConfirmCommentActivity.this.setResult(Activity.RESULT_OK);
				
				OrderConfirmCommentActivity.this.finish();
			}
		}
	}

}
