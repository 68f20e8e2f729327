package com.selsatec.epc.common.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;

public class ValueUtil{
	/**
	 * 为空则返回默认数
	 * @param value 数字
	 * @param defaultValue 默认值
	 * @return
	 */
	public static double toDoubleOr(Object value,double defaultValue)
	{
		String doubleStr = String.valueOf(value);
		// String.valueOf turns null into the text null, so the separate null check is what maps it
		// to the default.
		if(value == null || isBlank(doubleStr, true))return defaultValue;
		return Double.parseDouble(doubleStr);
	}
	
	/**
	 * 如果不能整除，则+1
	 * @return
	 */
	public static int ceilDivide(int a,int b)
	{
		if(b == 0) return 1; // 除数为0返回1
		int rm = a % b;
		int answer = a / b;
		// Only a positive remainder rounds up: 7/2 gives 3 + 1 = 4, 6/2 gives 3, and -7/2 stays at
		// -3.
		if(rm > 0) answer ++;
		return answer;
	}
	
	public static int toInt(Object intStr) {
		int value = 0;
		try {
			value = toIntOr(intStr, 0);
		} catch(Exception e) {
			// Unparseable text such as "12a" prints the parse message to stderr and yields 0.
			System.err.println(e.getMessage());
		}
        
        return value;
    }

    /**
     * 为空则返回默认数
     * @param value 数字
     * @param defaultValue 默认值
     * @return
     */
    public static int toIntOr(Object value,int defaultValue)
    {
    	String intStr = String.valueOf(value);
        if(value == null || isBlank(intStr, true)){return defaultValue;}

        return Integer.parseInt(intStr);
    }

	public static String formatDouble(double number, int newScale, boolean trimZero){
		BigDecimal nBD = toScaledDecimal(number, newScale);
		String rlt = nBD.toString();
		if(trimZero && newScale > 0){
			StringBuffer strBuff = new StringBuffer(rlt);
			// Strips trailing zeros, then the dot: 2.500 at scale 3 becomes "2.5" and 3.00 becomes
			// "3". Reaching the dot ends the loop, so the zeros in 100.00 survive as "100".
			for(; strBuff.length() > 0; ){
				char c = strBuff.charAt(strBuff.length()-1);
				if(c == '0' || c == '.'){
					strBuff.deleteCharAt(strBuff.length()-1);
					if(c == '.'){
						// 删到小数点为止
						rlt = strBuff.toString();
						break;
					}
				}else{
					rlt = strBuff.toString();
					break;
				}
			}
		}
		return rlt;
	}
	
	/**
	 * 获取随机字符串而成的字符串 可以为迭代的key用
	 * @param given_length 给定长度
	 * @return
	 */
	public static String randomString(int given_length)
	{
		Random rnd = new Random();
		String ra = "";
		for(;;){
			// Each character is a digit 0-9 or an uppercase letter A-Z (codes 65 to 90), with
			// equal chance. The length check follows the append, so at least one character is
			// produced.
			int selType = Math.abs(rnd.nextInt()) % 2; // 0｜1
			int ascii = -1;
			int number = -1;
			if(selType == 0){
				// 取数字
				number = Math.abs(rnd.nextInt()) % 10; // 数字
			}else{
				// 取字符
		    	ascii = Math.abs(rnd.nextInt()) % 26 + 65; // 字符
			}
	    	ra += (selType == 0 ? number: ""+((char)ascii)); // 逐个追加，直到长度达到给定长度为止
	    	if(ra.length()>=given_length)
	    		break;
		}
    	return ra;
	}
	/**
	 * 将前16个字节转成16进制字符串
	 * @param b
	 * @return
	 */
    public static String toHex(byte[] b) {
	    char hexDigit[]={
	    			'0', '1', '2', '3', '4', '5', '6', '7', 
	    			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
				};
	    char outstr[] = new char[2*16];
	    for (int i = 0, j = 0; i < 16; i++) {
	        byte byte0 = b[i];
	        // The byte is widened with its sign, shifted unsigned and masked, so 0xAB gives 'a'
	        // then 'b'. b must hold at least 16 bytes, and any beyond that are ignored.
	        outstr[j++] = hexDigit[byte0 >>> 4 & 0xf];
	        outstr[j++] = hexDigit[byte0 & 0xf];
	    }
	    return new String(outstr);
    }

	public static BigDecimal toScaledDecimal(double number, int newScale){
		BigDecimal bd = new BigDecimal(number);
		BigDecimal oneBD = new BigDecimal("1");
		if(newScale < 0){
			newScale = 0;
		}
		// new BigDecimal(double) keeps the exact binary value before HALF_UP rounding, so 0.125 at
		// scale 2 becomes 0.13.
		BigDecimal nBD = bd.divide(oneBD, newScale,BigDecimal.ROUND_HALF_UP);

		return nBD;
	}

	public static boolean isEmpty(String given_string)
	{
		return isBlank(given_string, false);
	}

	public static boolean isBlank(String given_string, boolean isTrim)
	{
		if(given_string == null){
			return true;
		}
		// isEmpty skips trimming, so "  " counts as blank with isTrim but not as empty.
		return (isTrim ? given_string.trim().equals(""): (given_string.equals("")));
	}

	/**
	 * 使用分隔符，分隔
	 * @param source
	 * @param delim
	 * @return
	 */
    public static String[] split(String source, String delim) {
    	ArrayList tokenList = tokenize(source, delim);
        String[] retValue = new String[tokenList.size()];
        tokenList.toArray(retValue);
        return retValue;
    }

	public static double toDouble(String toke)
	{
		double value = 0;
		try {
			value = toDoubleOr(toke,0);
		} catch(Exception e) {
			System.err.println(e.getMessage());
		}

        return value;
    }

    /**
     * split的低级版本实现
     * @param toke
     * @param sep
     * @return
     */
	public static ArrayList tokenize(String toke, String sep) {
        // Every character of sep is a separate delimiter, and empty tokens are dropped: "a,,b"
        // with "," gives [a, b].
        StringTokenizer tokenizer = new StringTokenizer(toke, sep);
        ArrayList tokens = new ArrayList();
        while (tokenizer.hasMoreElements()) {
			tokens.add(tokenizer.nextElement());
		}
        return tokens;
    }

}
