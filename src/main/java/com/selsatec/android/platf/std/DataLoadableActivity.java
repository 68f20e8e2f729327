/*
 * Base screen whose onCreate runs the init hooks in a fixed order and then, unless disabled,
 * starts a QueryTask. The task calls queryData on a worker thread. It passes the result to
 * refreshToView on the UI thread only when the result is non-null and ResultHandler.handleResult
 * accepts it.
 */
package com.selsatec.android.platf.std;

import android.os.AsyncTask;
import android.os.Bundle;

import com.selsatec.android.platf.service.ResultHandler;
import com.selsatec.android.widget.ActivityRoot;
import com.selsatec.epc.core.dto.DataFromServer;

/**
 * 需要从服务端加载数据的界面的基类。onCreate中依次调用initDataFromIntent、initViews、initListeners，
 * 然后(除非setLoadDataOnCreate(false))在后台调用queryData；成功时把returnValue交给refreshToView，
 * 失败时提示出错信息。queryData返回null表示没有要加载的数据.
 */
public abstract class DataLoadableActivity extends ActivityRoot {
	private boolean loadDataOnCreate = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDataFromIntent();
		initViews();
		initListeners();
		// The flag is read after all three hooks have run, so setLoadDataOnCreate(false) inside
		// any of them still prevents the first load.
		if (loadDataOnCreate)
			loadDataAsync();
	}

	/** 读取Intent传入的参数 */
	protected void initDataFromIntent() {
	}

	/** 设置布局、取得界面组件 */
	protected void initViews() {
	}

	/** 设置事件监听 */
	protected void initListeners() {
	}

	/** 在后台线程中从服务端取数据；返回null表示没有要加载的数据 */
	protected abstract DataFromServer queryData(String... params);

	/** 在界面线程中把取得的数据(DataFromServer的returnValue)显示到界面 */
	protected abstract void refreshToView(Object returnValue);

	/** 是否在onCreate时加载数据，须在initViews中(onCreate调用loadDataAsync之前)设置 */
	public void setLoadDataOnCreate(boolean loadDataOnCreate) {
		this.loadDataOnCreate = loadDataOnCreate;
	}

	/** 在后台加载数据，完成后刷新界面 */
	public void loadDataAsync(String... params) {
		// Each call creates a new task, so this can be called again later, for example to refresh
		// with other params.
		new QueryTask().execute(params);
	}

	private class QueryTask extends AsyncTask<String, Object, DataFromServer> {
		@Override
		protected DataFromServer doInBackground(String... params) {
			return queryData(params);
		}

		@Override
		protected void onPostExecute(DataFromServer dfs) {
			if (dfs != null && ResultHandler.handleResult(dfs, DataLoadableActivity.this))
				refreshToView(dfs.getReturnValue());
		}
	}
}
