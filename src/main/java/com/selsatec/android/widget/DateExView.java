/*
 * Compound date editor: a DateView text field with previous-day, today, next-day and picker
 * buttons, inflated from a layout looked up by name through ResourceLookup. One shared listener
 * handles all button clicks and routes each new date through setDate. setDate lets an optional
 * DateValidator veto the change and restore the earlier text. The date pattern is kept here and
 * pushed into the inner field whenever it changes.
 */
package com.selsatec.android.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.selsatec.android.ResourceLookup;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.epc.common.util.DateUtils;

import java.util.Date;

/**
 * 自定义xml组件
 *
 */
public class DateExView extends LinearLayout {
	protected final static String TAG = DateExView.class.getSimpleName();

	/**
	 * Called after the new date is already in the field, so an implementation can read the current
	 * value and return false to have it rolled back.
	 */
	public interface DateValidator {
		boolean isDateChangeAllowed();
	}

	private String datePattern = "yyyy-MM-dd";
	private DateView dateField = null;
	private ImageButton prevButton = null;
	private ImageButton todayButton = null;
	private ImageButton nextButton = null;
	private ImageButton datePickerButton = null;

	// 策略回调
	private DateValidator mObserver = null;

	public DateExView(Context context, AttributeSet attrs) {
		this(context, attrs, "yyyy-MM-dd");
	}

	public DateExView(Context context, AttributeSet attrs, String datePattern) {
		super(context, attrs);
		this.datePattern = datePattern;

		try {
			LayoutInflater.from(context).inflate(ResourceLookup.getInstance().getIds().getLayoutId("widget_edit_date"), this, true);

			dateField = (DateView) findViewById(ResourceLookup.getInstance().getIds().getViewId("deteditor_date"));
			dateField.setDatePattern(datePattern);
			prevButton = (ImageButton) findViewById(ResourceLookup.getInstance().getIds().getViewId("deteditor_prev"));
			todayButton = (ImageButton) findViewById(ResourceLookup.getInstance().getIds().getViewId("deteditor_today"));
			nextButton = (ImageButton) findViewById(ResourceLookup.getInstance().getIds().getViewId("deteditor_next"));
			datePickerButton = (ImageButton) findViewById(ResourceLookup.getInstance().getIds().getViewId("deteditor_datepicker"));

			// In a layout editor preview no listener is attached, so the buttons do nothing there.
			DateClickListener listener = isInEditMode() ? null : new DateClickListener();
			prevButton.setOnClickListener(listener);
			todayButton.setOnClickListener(listener);
			nextButton.setOnClickListener(listener);
			datePickerButton.setOnClickListener(listener);
			// Starts on today; no validator can be set yet, so this initial value is never vetoed.
			this.setDate(DateUtils.today());

		} catch (Exception e) {
			// Any failure while inflating or casting lands here and leaves the fields not yet
			// bound as null; the error is logged and shown as a toast.
			Log.e(TAG, "找不到日期组件，可能没有导入common_date_edittext.xml");
			WidgetUtils.showToast(context, "找不到日期组件，可能没有导入common_date_edittext.xml",
					WidgetUtils.ToastType.ERROR);

		}
	}

	public Date getDate() {
		return dateField.getDate();
	}

	/**
	 * 内部控件
	 */
	public DateView getDateField() {
		return dateField;
	}

	public String getDatePattern() {
		return datePattern;
	}

	public DateValidator getMyObserver() {
		return mObserver;
	}

	public String getText() {
		return dateField.getText().toString();
	}

	public void setDate(Date date) { 
		// The old text, not a Date, is saved so that a rollback restores exactly what was
		// displayed.
		String previousText = dateField.getText().toString(); 
		dateField.setDate(date);
		if (mObserver != null && mObserver.isDateChangeAllowed() == false) {
			//校验不合法则还原
			dateField.setDate(previousText);
		}
	}

	//设置日期格式
	public void setDatePattern(String datePattern) {
		this.datePattern = datePattern;
		dateField.setDatePattern(datePattern);
	}

	public void setMyObserver(DateValidator observer) {
		this.mObserver = observer;
	}

	/**
	 * Unlike setDate, text set here bypasses the validator.
	 */
	public void setText(String dateString) {
		dateField.setDate(dateString);
	}

	/**
	 * 日期按钮监听
	 *
	 */
	class DateClickListener implements View.OnClickListener {  
		/** 日期选择对话框确认后要设定日期的控件 */
		final DateExView dateExView = DateExView.this;

		public DateClickListener() {
		}

		@Override
		public void onClick(View v){
			// The four buttons are told apart by comparing the clicked id with ids looked up by
			// name. For the picker, getYear counts from 1900, so 1900 is added; getMonth is
			// already zero-based, as DatePickerDialog expects. The chosen date is applied by
			// DateSetListener.
			Date current = getDate();

			//上一天
			if (v.getId() == ResourceLookup.getInstance().getIds().getViewId("deteditor_prev"))
				setDate(DateUtils.previousDay(current));
			//下一天
			else if (v.getId() == ResourceLookup.getInstance().getIds().getViewId("deteditor_next"))
				setDate(DateUtils.nextDay(current));
			//当天，即当前日期
			else if (v.getId() == ResourceLookup.getInstance().getIds().getViewId("deteditor_today"))
				setDate(DateUtils.today());
			//弹出日期选择对话框
			else if (v.getId() == ResourceLookup.getInstance().getIds().getViewId("deteditor_datepicker"))
				new DatePickerDialog(getContext(), 
						new DateSetListener(this),
						current.getYear()+1900, 
						current.getMonth(),
						current.getDate())
				.show();
		}
	}//end --> DateClickListener
}
