/*
 * Copies WebView loading progress to WebPostActivity's progress bar, showing its container below
 * 100 and hiding it at 100.
 */
package com.obvitia.common;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页加载进度：加载中显示进度条，加载完隐藏.
 */
class WebProgressClient extends WebChromeClient {
	final WebPostActivity activity;

	WebProgressClient(WebPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		activity.progressContainer.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
