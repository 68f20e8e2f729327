/*
 * Reports the outcome of a remote call and returns its success flag; the shorter overloads pass no
 * success toast and a fixed success message. On failure, the reply's return value is the error
 * payload. An EException shows and logs its short message with the exception attached. Anything
 * else is shown and logged by its toString, with a throwable attached only when it is an
 * Exception.
 */
package com.selsatec.android.platf.result;

import android.content.Context;
import android.util.Log;

import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.epc.common.util.EException;
import com.selsatec.android.platf.service.ServiceRegistry;
import com.selsatec.epc.core.dto.DataFromServer;

/**
 * 处理远程调用结果.
 */
@Deprecated
public abstract class LegacyResultHandler extends ServiceRegistry {

	/**
	 * 处理远程调用结果.
	 * 
	 * @return O.K.: true; failed: false.
	 */
	public static boolean handleResult(DataFromServer returnValue,
			Context context) {
		return handleResult(returnValue, context, false);
	}

	/**
	 * 处理远程调用结果.
	 * 
	 * @return O.K.: true; failed: false.
	 */
	public static boolean handleResult(DataFromServer returnValue,
			Context context, boolean toastForOKInfo) {
		return handleResult(returnValue, context, toastForOKInfo, "本次操作成功完成.");
	}

	/**
	 * 处理远程调用结果.
	 * 
	 * @return O.K.: true; failed: false.
	 */
	public static boolean handleResult(DataFromServer returnValue,
			Context context, boolean toastForOKInfo, String okMessage) {
		boolean isOK = returnValue.isSuccess();
		if (isOK) {
			if (toastForOKInfo) {
				WidgetUtils.showToast(context, okMessage,
						WidgetUtils.ToastType.OK);
			}
		} else {
			// A null payload becomes an empty string, so toString never meets null and the warning
			// toast is blank.
			final Object result = returnValue.getReturnValue() != null ? returnValue.getReturnValue(): "";
			if (result instanceof EException) {
				EException e = (EException) result;
				WidgetUtils.showToast(context,
						e.getShortMessage(), WidgetUtils.ToastType.WARN);
				Log.e("AHttpServiceFactory", e.getShortMessage(),
						e);
			} else {
				WidgetUtils.showToast(context,
						result.toString(), WidgetUtils.ToastType.WARN);
				Log.e("AHttpServiceFactory", result.toString(),
						(result instanceof Exception ? (Exception) result
								: null));
			}
		}
		return isOK;
	}

}
