/*
 * Dismisses the date range dialog on its negative button and leaves the displayed start and end
 * fields as they were.
 */
package com.selsatec.android.widget;

import android.content.DialogInterface;

/**
 * 日期范围编辑取消时点击事件
 */
class DateRangeCancelListener implements DialogInterface.OnClickListener {
	final DateRangeClickListener parent ;
	DateRangeCancelListener(DateRangeClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss(); // 取消则关闭窗口
	}
}
