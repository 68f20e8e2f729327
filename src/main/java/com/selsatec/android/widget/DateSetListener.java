/*
 * Turns the date chosen in a DatePickerDialog into a java.util.Date and stores it on the owning
 * DateExView.
 */
package com.selsatec.android.widget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Date;

/**
 * 日期选择确认时的事件
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final DateExView.DateClickListener owner ;
	DateSetListener(DateExView.DateClickListener owner){
		this.owner = owner;
	}
	
	/**
	 * Date's year argument counts from 1900 and its month is zero-based like monthOfYear, so only
	 * the year is adjusted.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
		// 按回调的栏位值设定日历栏位
		Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
		owner.dateExView.setDate(date);
	}
}
