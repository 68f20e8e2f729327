package com.obvitia.rainbowchat.logic.dto;

import java.io.Serializable;

public class GiftProcessResult implements Serializable
{
	/**
	 * Result codes 0 to 3. Only RESULT_CODE_OK (0) means success.
	 */
	public static final int RESULT_CODE_OK = 0;
	public static final int RESULT_CODE_NO$PRICE = 1;
	public static final int RESULT_CODE_SCORE$NOT$ENOUGTH = 2;
	public static final int RESULT_CODE_OTHERERROR = 3;

	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to RESULT_CODE_OTHERERROR (3), so a result whose code is never set reads as a
	 * failure.
	 */
	private int resultCode = GiftProcessResult.RESULT_CODE_OTHERERROR;
	private Object resultValue = null;

	public int getResultCode()
	{
		return resultCode;
	}

	public Object getResultValue()
	{
		return resultValue;
	}

	public void setResultCode(int resultCode)
	{
		this.resultCode = resultCode;
	}

	public void setResultValue(Object resultValue)
	{
		this.resultValue = resultValue;
	}

}
