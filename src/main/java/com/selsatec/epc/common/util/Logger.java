/*
 * Console logger in which each level method routes into format. format prefixes a level title,
 * appends an HH:mm:ss timestamp and prints only when the priority reaches minLevel.
 */
package com.selsatec.epc.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
	private static int consoleLevel = 9; // 9 控制台输出
	public static int minLevel = 3; // 2,debug,调试;3,info,信息;4,warn,警告;5,error,错误;6,fetal,致命
	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	public static String debug(String newToLogValue) {
		return format(newToLogValue, 2);
	}

	public static String format(String newToLogValue, int prio) {
		String titleString = "";
		switch(prio){
			case 2:
				titleString = "DEBUG"; // 调试
				break;
			case 3:
				titleString = "INFO"; // 信息
				break;
			case 4:
				titleString = "WARN"; // 警告
				break;
			case 5:
				titleString = "ERROR"; // 错误
				break;
			case 6:
				titleString = "FETAL"; // 致命错误
				break;
		}
		String data = null;
		// Below minLevel nothing is printed and null is returned, so with the default of 3 debug
		// returns null. warn("x") yields " WARN - x  [hh:mm:ss]" followed by CRLF.
		if(prio >= minLevel){
			data = (" "+titleString+" - " + newToLogValue);
			String now = (timeFormat.format(new Date()));
			data += ("  [" + now+ "]\r\n");
			if (consoleLevel == 9) {
				System.out.print(data);
			}

		}
		return data;
	}

	public static String warn(String newToLogValue) {
		return format(newToLogValue, 4);
	}
	public static String debugMessage(String s) {
		return debug(s);
	}

	public static String warnMessage(String s) {
		return warn(s);
	}
}
