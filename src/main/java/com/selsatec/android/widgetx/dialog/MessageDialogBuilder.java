/*
 * Plain AlertDialog.Builder subclass; all setters and show() are the inherited ones.
 */
package com.selsatec.android.widgetx.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 消息对话框的构建器：标题、消息、确定/取消按钮，show()显示.
 */
public class MessageDialogBuilder extends AlertDialog.Builder {
	public MessageDialogBuilder(Context context) {
		super(context);
	}
}
