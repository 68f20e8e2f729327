/*
 * On click, opens a confirm/cancel dialog that holds a DateRangeView. The confirm listener writes
 * the edited range back to the owning DateRangeExView, and the cancel listener only dismisses the
 * dialog.
 */
package com.selsatec.android.widget;

import android.app.AlertDialog;
import android.view.View;

/**
 * 日期范围编辑的点击事件
 */
class DateRangeClickListener implements View.OnClickListener {
	final DateRangeExView dateRangeView;
	DateRangeClickListener(DateRangeExView dateRangeView){
		this.dateRangeView = dateRangeView;
	}
	@Override
	public void onClick(View v) {
		DateRangeView dialogView = new DateRangeView(dateRangeView.getContext(), dateRangeView.getDatePattern());
		// The dialog is seeded from the texts currently shown in the start and end fields, so it
		// opens on the visible range in the view's date pattern.
		dialogView.setDateRange(dateRangeView.startDateView.getText().toString(), dateRangeView.endDateView.getText().toString());
		// 以确定取消对话框的形式弹出日期时间日历窗口
		new AlertDialog.Builder(dateRangeView.getContext()) //
				.setTitle("==日期范围设定==") // 标题
				.setView(dialogView) // 把包含日历的整个对话框当作一个View对象传入
				.setPositiveButton("确定", 
						new DateRangeConfirmListener(this, dialogView)) // 确定按钮和事件
				.setNegativeButton("取消", // 取消按钮和事件
						new DateRangeCancelListener(this)) //
				.create().show();
	}
}
