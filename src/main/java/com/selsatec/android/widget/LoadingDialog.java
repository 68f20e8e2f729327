/*
 * Progress dialog preset to an indeterminate spinner showing the message passed to its
 * constructor.
 */
package com.selsatec.android.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框：转动的进度圈加一行提示文字.
 */
public class LoadingDialog extends ProgressDialog {
	public LoadingDialog(Context context, String message) {
		super(context);
		setIndeterminate(true);
		setMessage(message);
	}
}
