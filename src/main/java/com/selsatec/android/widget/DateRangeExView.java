/*
 * Date range editor with two DateView fields and one modify button, inflated from a layout found
 * by name through ResourceLookup. initViews runs in the constructor before the pattern is applied.
 * It fills both fields from DateUtils defaults based on the current moment and attaches
 * DateRangeClickListener to the button. The range can be read as dates, as text, or as a SQL
 * BETWEEN clause built by DateRangeView.buildBetweenSql.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.selsatec.android.ResourceLookup;
import com.selsatec.epc.common.util.DateUtils;

import java.util.Date;
import java.util.Observer;

/**
 * 自定義xml組件
 *
 */
public class DateRangeExView extends LinearLayout {
	protected final static String TAG = DateRangeExView.class.getSimpleName();

	private String datePattern = "yyyy-MM-dd";
	DateView  startDateView = null;
	DateView  endDateView = null; 
	private ImageButton modifyDateButton = null;

	Observer observer = null;

	public DateRangeExView(Context context, AttributeSet attrs) {
		this(context,attrs,"yyyy-MM-dd");
	}	

	public DateRangeExView(Context context, AttributeSet attrs,String datePattern) {
		super(context, attrs);
		
		// The fields must exist before setDatePattern, which writes to both of them.
		initViews();
		setDatePattern(datePattern);
	}
	
	protected void initViews(){
		LayoutInflater.from(getContext()).inflate(ResourceLookup.getInstance().getIds().getLayoutId("widget_edit_date_range_ex"), this, true);
		
		startDateView = (DateView)findViewById(ResourceLookup.getInstance().getIds().getViewId("widget_edit_date_range_ex_startDateView"));
		endDateView = (DateView)findViewById(ResourceLookup.getInstance().getIds().getViewId("widget_edit_date_range_ex_endDateView"));
		modifyDateButton = (ImageButton)findViewById(ResourceLookup.getInstance().getIds().getViewId("widget_edit_date_range_ex_modifyDateBtn"));
		
		// Each default is computed from its own new Date taken at this moment, so a fresh view
		// starts on the range DateUtils derives from today.
		startDateView.setDate(DateUtils.defaultStartDate(new Date()));
		endDateView.setDate(DateUtils.defaultEndDate(new Date()));
		bindListeners();
	}
	
	/**
	 * Start is set before end, and both strings go straight to the fields without any ordering
	 * check.
	 */
	public void setDateRange(String start,String end){ 
		setStartDate(start);
		setEndDate(end);
	} 
	
	
	protected void bindListeners() { 
		modifyDateButton.setOnClickListener(new DateRangeClickListener(this));
	}
	
	public String getDatePattern() {
		return datePattern;
	} 

	/**
	 * Built from the displayed text, so the SQL literals follow whatever pattern the fields
	 * currently use.
	 */
	public String getDateRangeAsSQL(){
		return DateRangeView.buildBetweenSql(getStartDateText(), getEndDateText());
	}

	public Date getEndDate(){
		return endDateView.getDate();
	}

	public String getEndDateText(){
		return endDateView.getText().toString();
	}

	public Observer getObserver() {
		return observer;
	}

	public Date getStartDate(){  
		return startDateView.getDate();  
	} 

	public String getStartDateText(){  
		return startDateView.getText().toString();  
	} 

	/**
	 * Keeps the pattern here and pushes it into both fields so they format alike.
	 */
	public void setDatePattern(String pattern){
		this.datePattern=pattern;
		
		startDateView.setDatePattern(datePattern);
		endDateView.setDatePattern(datePattern);
	}

	public void setEndDate(String text){
		endDateView.setDate(text);
	}

	public void setEndDate(Date date){
		endDateView.setDate(date);
	}

	public void setObserver(Observer observer) {
		this.observer = observer;
	} 

	public void setStartDate(String text){
		startDateView.setDate(text);
	}

	public void setStartDate(Date date){
		startDateView.setDate(date);
	}
}
