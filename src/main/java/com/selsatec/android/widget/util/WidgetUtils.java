/*
 * Static helpers for the user interface: coloured toasts, OK/Cancel confirmation dialogs, reading
 * a field from the first row of a result list, and a background loader that fills a Spinner. Every
 * showToast variant funnels into show. show moves itself to the main thread through mainHandler
 * when called elsewhere, builds a TextView on the type's colour and, for normal toasts, cancels
 * the toast after toastDuration tenths of a second. SpinnerLoader subclasses supply loadData for
 * the background thread, and bindData is called with its result on the UI thread.
 */
package com.selsatec.android.widget.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selsatec.android.widget.IdNameMap;
import com.selsatec.android.widget.IdNameSpinnerAdapter;
import com.selsatec.android.widget.ResultCallback;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;

import java.util.ArrayList;
import java.util.Map;

/**
 * 界面工具：带类型颜色的Toast提示、确认对话框、下拉框的异步加载.
 */
public final class WidgetUtils {
	/** 提示的类型，决定提示框的底色 */
	public enum ToastType {
		/**
		 * Each constant carries the ARGB colour used as the toast's background.
		 */
		OK(0xFF2E7D32), WARN(0xFFEF6C00), ERROR(0xFFC62828), INFO(0xFF37474F);

		final int color;

		ToastType(int color) {
			this.color = color;
		}
	}

	/** 普通(短)提示的显示时长，单位0.1秒；长提示按系统的长时长显示 */
	public static int toastDuration = 20;

	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever thread first loads
	 * this class.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private WidgetUtils() {
	}

	public static void showToast(Context context, String message) {
		// Plain messages default to the INFO colour.
		showToast(context, message, ToastType.INFO);
	}

	public static void showToast(Context context, int resId, ToastType type) {
		showToast(context, context.getString(resId), type);
	}

	public static void showToast(Context context, CharSequence message, ToastType type) {
		show(context, message, type, false);
	}

	public static void showToastLong(Context context, CharSequence message, ToastType type) {
		show(context, message, type, true);
	}

	/**
	 * 可在任意线程调用：非主线程时转到主线程显示.
	 */
	private static void show(final Context context, final CharSequence message, final ToastType type,
			final boolean longDuration) {
		// Any thread other than the main one re-posts the same call and returns; the re-posted
		// call passes this test and does the work.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mainHandler.post(new Runnable() {
				public void run() {
					show(context, message, type, longDuration);
				}
			});
			return;
		}
		// Created with the long duration so that, for short toasts, the delayed cancel below
		// decides when the toast ends; long toasts keep the system's long duration.
		final Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		TextView view = new TextView(context);
		view.setText(message);
		view.setTextColor(0xFFFFFFFF);
		view.setBackgroundColor(type.color);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad / 2, pad, pad / 2);
		// The custom TextView replaces the toast's standard view, which is why the text is set on
		// it and not only passed to makeText.
		toast.setView(view);
		toast.show();
		if (!longDuration) {
			mainHandler.postDelayed(new Runnable() {
				public void run() {
					toast.cancel();
				}
			}, toastDuration * 100L);
		}
	}

	public static void showConfirmDialog(Context context, String message, ResultCallback onOk) {
		// No cancel callback is given, so pressing Cancel only closes the dialog.
		showConfirmDialog(context, message, onOk, null);
	}

	/**
	 * 显示确认对话框：确定时以true回调onOk，取消时以false回调onCancel(可为null).
	 */
	public static void showConfirmDialog(Context context, String message, final ResultCallback onOk,
			final ResultCallback onCancel) {
		new MessageDialogBuilder(context)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// onOk is called without a null check, so callers must pass one.
						onOk.onResult(Boolean.TRUE);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (onCancel != null)
							onCancel.onResult(Boolean.FALSE);
					}
				})
				.show();
	}

	/**
	 * 取得首行中指定字段的值(表单式绑定时，各字段显示首行的数据).
	 *
	 * @return 字段值；无数据行时为null
	 */
	public static Object getColumnValue(ArrayList<Map<String, Object>> rows, String fieldName) {
		// An empty result and a missing field both give null, and so does a field stored as null.
		if (rows == null || rows.isEmpty())
			return null;
		return rows.get(0).get(fieldName);
	}

	/**
	 * 在后台取得下拉框的数据(IdNameMap)，完成后把它绑定到下拉框.
	 */
	public static abstract class SpinnerLoader extends AsyncTask<Object, Object, IdNameMap> {
		protected final Context context;
		protected final Spinner spinner;

		public SpinnerLoader(Context context, Spinner spinner) {
			this.context = context;
			this.spinner = spinner;
		}

		/** 在后台线程中执行，返回下拉框的数据 */
		protected abstract IdNameMap loadData();

		/** 在界面线程中执行：以IdNameSpinnerAdapter把数据绑定到下拉框 */
		protected void bindData(IdNameMap map) {
			IdNameSpinnerAdapter adapter = new IdNameSpinnerAdapter(context,
					android.R.layout.simple_spinner_item, map, spinner);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Setting the adapter replaces whatever the spinner showed before.
			spinner.setAdapter(adapter);
		}

		@Override
		protected IdNameMap doInBackground(Object... params) {
			// The AsyncTask hands this result unchanged to onPostExecute, so a null from loadData
			// reaches bindData as null.
			return loadData();
		}

		@Override
		protected void onPostExecute(IdNameMap map) {
			bindData(map);
		}
	}
}
