/*
 * Interprets a remote call reply for the user: returns isSuccess, shows an OK toast only when
 * asked, and on failure shows a warning toast and writes an error log. The failure payload is the
 * reply's return value. An EException contributes its short message and itself as the logged
 * throwable; other objects contribute their toString, with a throwable only for Exception
 * instances.
 */
package com.selsatec.android.platf.service;

import android.content.Context;
import android.util.Log;

import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.epc.common.util.EException;
import com.selsatec.epc.core.dto.DataFromServer;

/**
 * 处理远程调用结果.
 */
abstract public class ResultHandler extends ServiceRegistry {
	/**
	 * Log tag for failure entries, taken from the class's simple name.
	 */
	public final static String TAG = ResultHandler.class.getSimpleName();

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
	 * @param okMessage
	 *            用于提示的信息, 该信息只有在toastForOKInfo为真时才使用.
	 * @return O.K.: true; failed: false.
	 */
	public static boolean handleResult(DataFromServer returnValue,
			Context context, boolean toastForOKInfo, String okMessage) {
		// The reply must be non-null; on failure, a null payload is replaced by an empty string
		// before use.
		boolean isOK = returnValue.isSuccess();
		if (isOK) {
			if (toastForOKInfo) {
				WidgetUtils.showToast(context, okMessage,
						WidgetUtils.ToastType.OK);
			}
		} else {
			final Object result = returnValue.getReturnValue() != null ? returnValue.getReturnValue(): "";
			if (result instanceof EException) {
				EException e = (EException) result;
				WidgetUtils.showToast(context,
						e.getShortMessage(), WidgetUtils.ToastType.WARN);
				Log.e(TAG, e.getShortMessage(),
						e);
			} else {
				WidgetUtils.showToast(context,
						result.toString(), WidgetUtils.ToastType.WARN);
				Log.e(TAG, result.toString(),
						(result instanceof Exception ? (Exception) result
								: null));
			}
		}
		return isOK;
	}

}
