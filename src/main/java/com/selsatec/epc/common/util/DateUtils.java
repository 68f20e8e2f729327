/*
 * Date helpers that pass every input through calendar(), which zeroes the hours down to the
 * milliseconds in the default time zone, so each result is midnight of some day.
 */
package com.selsatec.epc.common.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期计算：所有结果都截到当天零点.
 */
public class DateUtils {
	public static Date today() {
		return dayStart(new Date());
	}

	public static Date previousDay(Date date) {
		return addDays(date, -1);
	}

	public static Date nextDay(Date date) {
		return addDays(date, 1);
	}

	/** 默认日期范围的开始：所在月的第一天 */
	public static Date defaultStartDate(Date date) {
		Calendar c = calendar(date);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	/** 默认日期范围的结束：所在月的最后一天 */
	public static Date defaultEndDate(Date date) {
		Calendar c = calendar(date);
		// getActualMaximum follows the month's real length: 28 or 29 for February depending on the
		// year, otherwise 30 or 31.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return c.getTime();
	}

	private static Date addDays(Date date, int days) {
		Calendar c = calendar(date);
		// Calendar carries across month and year ends, so the day after the last day of a month is
		// the first day of the next month.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	private static Date dayStart(Date date) {
		return calendar(date).getTime();
	}

	private static Calendar calendar(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}
}
