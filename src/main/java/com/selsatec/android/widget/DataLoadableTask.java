/*
 * AsyncTask base that shows a LoadingDialog before running unless that is turned off, and
 * dismisses it afterwards. It filters the result: a DataFromServer goes through
 * ResultHandler.handleResult, and only an accepted one reaches onPostExecuteImpl, as its
 * returnValue.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.os.AsyncTask;

import com.selsatec.android.platf.service.ResultHandler;
import com.selsatec.epc.core.dto.DataFromServer;

/**
 * 带"加载中"对话框的后台任务：子类在doInBackground中取数据，结果交给onPostExecuteImpl。
 * 结果是DataFromServer时：成功则交出其returnValue，失败则提示出错信息、不再回调；
 * 其它结果(包括null)原样交出.
 */
public abstract class DataLoadableTask extends AsyncTask<Object, Object, Object> {
	public Context context;
	private String loadingMessage = null;
	private boolean showProgress = true;
	private LoadingDialog progressDialog = null;

	public DataLoadableTask(Context context) {
		this.context = context;
	}

	public DataLoadableTask(Context context, boolean showProgress) {
		this.context = context;
		this.showProgress = showProgress;
	}

	public DataLoadableTask(Context context, String loadingMessage) {
		this.context = context;
		this.loadingMessage = loadingMessage;
	}

	/**
	 * Returns this for chaining. It must be called before execute, since onPreExecute reads the
	 * flag.
	 */
	public DataLoadableTask setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
		return this;
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			// loadingMessage stays null unless the String constructor was used.
			progressDialog = new LoadingDialog(context, loadingMessage);
			progressDialog.show();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// Only a dialog that is still showing is dismissed; the field is null when progress was
		// turned off.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (result instanceof DataFromServer) {
			DataFromServer dfs = (DataFromServer) result;
			if (ResultHandler.handleResult(dfs, context))
				onPostExecuteImpl(dfs.getReturnValue());
		} else {
			onPostExecuteImpl(result);
		}
	}

	/**
	 * 在界面线程中处理结果.
	 *
	 * @param result DataFromServer成功时的returnValue，或doInBackground的其它返回值
	 */
	protected abstract void onPostExecuteImpl(Object result);
}
