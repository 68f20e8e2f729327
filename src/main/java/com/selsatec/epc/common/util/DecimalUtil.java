package com.selsatec.epc.common.util;

import java.math.BigDecimal;

public class DecimalUtil {
	/** 
	 * 提供精确加法计算的add方法 
	 * @param value1 被加数 
	 * @param value2 加数 
	 * @return 两个参数的和 
	 */  
	public static double add2(double value1,double value2){  
	    // Double.toString gives the short decimal form, so 0.1 + 0.2 gives 0.3 rather than
	    // 0.30000000000000004.
	    BigDecimal b1 = new BigDecimal(Double.toString(value1));  
	    BigDecimal b2 = new BigDecimal(Double.toString(value2));  
	    return b1.add(b2).doubleValue();
	}  
}
