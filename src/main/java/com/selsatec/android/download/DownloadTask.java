/*
 * AsyncTask that downloads one url into saveDir through FileDownloader. onPreExecute may open a
 * non-cancelable 0-100 progress dialog. The worker forwards percent updates through
 * publishProgress and returns either the saved path or the caught Exception. onPostExecute closes
 * the dialog and routes that single result to onSuccess or onFailure by its type.
 */
package com.selsatec.android.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.selsatec.android.FileDownloader;

import java.util.Observable;
import java.util.Observer;

/**
 * 在后台把文件下载到本地目录的任务.
 * <p>给出了标题或提示文字时下载期间显示带百分比的进度框。下载进度以Integer[]发布（见{@link #onProgressUpdate}），
 * 结束后在UI线程调用{@link #onSuccess(String)}（参数为保存的文件路径）或{@link #onFailure(Exception)}。</p>
 */
public abstract class DownloadTask extends AsyncTask<Object, Object, Object> {
	protected final Activity activity;
	private final String title;
	private final String message;
	private final String url;
	private final String saveDir;
	private final int minValidLength;
	private ProgressDialog progressDialog = null;

	/**
	 * @param title 进度框标题，与message都为null时不显示进度框
	 * @param saveDir 保存下载文件的目录
	 * @param minValidLength 下载的文件短于它时视为失败，小于等于0不检查
	 */
	public DownloadTask(Activity activity, String title, String message, String url, String saveDir, int minValidLength) {
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.url = url;
		this.saveDir = saveDir;
		this.minValidLength = minValidLength;
	}

	@Override
	protected void onPreExecute() {
		// No dialog is shown without an activity to attach to, or when neither title nor message
		// is given; progress updates are then dropped.
		if (activity != null && (title != null || message != null)) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(100);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	/** 返回保存的文件路径，失败时返回异常 */
	@Override
	protected Object doInBackground(Object... params) {
		try {
			// The saved path is element 0 of the array download returns; any exception becomes the
			// result instead.
			return FileDownloader.download(url, saveDir, minValidLength, new Observer() {
				@Override
				public void update(Observable observable, Object percent) {
					// The Integer[] cast to Object[] becomes the varargs array itself, so
					// values[0] in onProgressUpdate is the percent.
					publishProgress((Object[]) new Integer[] { (Integer) percent });
				}
			}, false)[0];
		} catch (Exception e) {
			return e;
		}
	}

	/** values是一个Integer[]，第一个元素为下载百分比 */
	@Override
	protected void onProgressUpdate(Object... values) {
		if (progressDialog != null)
			progressDialog.setProgress((Integer) values[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (result instanceof Exception)
			onFailure((Exception) result);
		else
			onSuccess((String) result);
	}

	protected abstract void onFailure(Exception e);

	protected abstract void onSuccess(String savedPath);
}
