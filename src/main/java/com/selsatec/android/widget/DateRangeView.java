/*
 * Date range editor built from two DateExView children, each with its own day buttons and picker.
 * The constructor inflates the layout, applies the pattern, then installs a validator on each
 * child. From then on, any setDate on either child, including from its buttons, is checked against
 * the other date. If start would fall after end, the change is rolled back and an error is shown
 * on that field. Values are exposed as dates, as text, or as a quoted SQL BETWEEN clause.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.selsatec.android.ResourceLookup;

import java.util.Date;

/**
 * 自定義xml組件
 *
 */
public class DateRangeView extends LinearLayout {
	protected final static String TAG = DateRangeView.class.getSimpleName();

	private String datePattern = "yyyy-MM-dd";
	private DateExView startDateView = null;
	private DateExView endDateView = null;

	public DateRangeView(Context context,String datePattern){
		this(context,null,datePattern);
	}

	public DateRangeView(Context context, AttributeSet attrs) {
		this(context,attrs,"yyyy-MM-dd");
	}	

	public DateRangeView(Context context, AttributeSet attrs,String datePattern) {
		super(context, attrs);
		
		initViews();
		setDatePattern(datePattern);
		bindValidators();
	}
	/**
	 * Each bound is quoted after its quotes are doubled, so inputs a'b and c give BETWEEN 'a''b'
	 * AND 'c' with a leading space.
	 */
	public static String buildBetweenSql(String start,String end){
		return " BETWEEN '"+escapeSqlLiteral(start)+"' AND '"+escapeSqlLiteral(end)+"'";
	}

	// 转义单引号，防止SQL注入
	private static String escapeSqlLiteral(String value){
		// A null bound is returned as null rather than escaped.
		return value == null ? null : value.replace("'", "''");
	}
	
	protected void initViews(){
		LayoutInflater.from(getContext()).inflate(ResourceLookup.getInstance().getIds().getLayoutId("widget_edit_date_range"), this, true);
		
		startDateView = (DateExView)findViewById(ResourceLookup.getInstance().getIds().getViewId("widget_edit_date_range_startDateView"));
		endDateView = (DateExView)findViewById(ResourceLookup.getInstance().getIds().getViewId("widget_edit_date_range_endDateView"));			
	}
	
	public void setDateRange(String start,String end){  
		setStartDate(start);
		setEndDate(end);
	} 
	
	
	protected void bindValidators(){ 
		startDateView.setMyObserver(new StartDateValidator());
		endDateView.setMyObserver(new EndDateValidator());
	}
	
	protected boolean isDateRangeValid() {
		Date startDate = startDateView.getDate();
		Date endDate = endDateView.getDate();
		// Equal dates count as valid; only an end strictly earlier than the start, compared in
		// milliseconds, fails.
		if(endDate.getTime()<startDate.getTime())return false;
		return true;
	}

	/**
	 * Sets or clears the error only on the start field, so a check on one side leaves the other
	 * field's error as it was.
	 */
	protected boolean validateStartDate() {
		if (this.isDateRangeValid() == false){
			startDateView.getDateField().setError("开始日期不可大于结束日期.");
				return false;
		}
		startDateView.getDateField().setError(null);
		return true;
	}

	protected boolean validateEndDate() {
		if (this.isDateRangeValid() == false){
			endDateView.getDateField().setError("结束日期不可小于开始日期.");
			return false;
		}
		endDateView.getDateField().setError(null);
		return true;
	}
	public String getDatePattern() {
		return datePattern;
	}

	public String getDateRangeAsSQL(){
		return DateRangeView.buildBetweenSql(getStartDateText(), getEndDateText());
	}

	public Date getEndDate(){
		return endDateView.getDate();
	}

	public String getEndDateText(){
		return endDateView.getText();
	}

	public DateExView getEndDateView(){
		return endDateView;
	}

	public Date getStartDate(){  
		return startDateView.getDate();  
	} 

	public String getStartDateText(){  
		return startDateView.getText();  
	} 

	public DateExView getStartDateView(){  
		return startDateView;  
	} 

	public void setDatePattern(String pattern){
		datePattern=pattern;
		startDateView.setDatePattern(pattern);
		endDateView.setDatePattern(pattern);
	}

	/**
	 * Goes through setText, which does not consult the validator, so a range set from strings is
	 * not checked.
	 */
	public void setEndDate(String text){
		endDateView.setText(text);
	}

	public void setEndDate(Date date){
		endDateView.setDate(date);
	}

	public void setStartDate(String text){
		startDateView.setText(text);
	}

	public void setStartDate(Date date){
		startDateView.setDate(date);
	}
	
	/**
	 * Runs after the start child has taken the new date; false makes that child restore its
	 * previous text.
	 */
	private class StartDateValidator implements DateExView.DateValidator{

		@Override
		public boolean isDateChangeAllowed() {
			return validateStartDate();
		}
		
	}
	
	private class EndDateValidator implements DateExView.DateValidator{

		@Override
		public boolean isDateChangeAllowed() {
			return validateEndDate();
		}
		
	}
}
