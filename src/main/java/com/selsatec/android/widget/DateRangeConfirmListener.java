package com.selsatec.android.widget;

import android.content.DialogInterface;

/**
 * 日期范围编辑确认时的点击事件
 */
class DateRangeConfirmListener implements DialogInterface.OnClickListener {
	final DateRangeClickListener parent ;
	private final DateRangeView dialogView;
	DateRangeConfirmListener(DateRangeClickListener parent, DateRangeView dialogView){
		this.parent = parent;
		this.dialogView = dialogView;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.dateRangeView.setDateRange(dialogView.getStartDateText(), dialogView.getEndDateText());
		// observer, when set, receives the SQL form of the range after the visible
		// fields are updated.
		if (parent.dateRangeView.observer != null) {
			parent.dateRangeView.observer.update(null, dialogView.getDateRangeAsSQL());
		}
		dialog.dismiss();
	}
}
