/*
 * EditText that converts between its text and a Date using datePattern, creating a
 * SimpleDateFormat for each call with the default locale.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 按日期格式（默认yyyy-MM-dd）显示和读取日期的输入框.
 */
public class DateView extends EditText {
	private String datePattern = "yyyy-MM-dd";

	public DateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @return 按当前格式解析出的日期，文字不是合法日期时为null
	 */
	public Date getDate() {
		try {
			// parse reads from the start of the text and may ignore trailing characters; text it
			// cannot read at all gives null.
			return new SimpleDateFormat(datePattern).parse(getText().toString());
		} catch (ParseException e) {
			return null;
		}
	}

	public void setDate(Date date) {
		setText(date == null ? "" : new SimpleDateFormat(datePattern).format(date));
	}

	public void setDate(String dateText) {
		setText(dateText);
	}

	/** 改变日期格式，已显示的日期按新格式重写 */
	public void setDatePattern(String datePattern) {
		// The old text is parsed with the old pattern before switching; text that does not parse
		// is left as it is.
		Date current = getDate();
		this.datePattern = datePattern;
		if (current != null)
			setDate(current);
	}
}
