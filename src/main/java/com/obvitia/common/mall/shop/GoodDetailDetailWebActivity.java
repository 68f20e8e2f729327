/*
 * Shows a product detail web page whose URL comes from the launching intent. onCreate sets
 * wide-viewport single-column layout, JavaScript and built-in zoom, then loads the URL.
 * UrlOverrideClient loads every followed link in the same WebView, and the back key walks the
 * WebView's history before leaving the screen.
 */
package com.obvitia.common.mall.shop;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvitia.common.CommonIntents;
import com.obvitia.common.R;
import com.selsatec.android.widget.BaseActivity;

/**
 * 商品详情  黑盒页面
 */
public class GoodDetailDetailWebActivity extends BaseActivity {

	private WebView webView;
	private String url;
	// 进度条对话框
	LayoutInflater inflater;
	View progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_mall_web_view);
		inflater = LayoutInflater.from(GoodDetailDetailWebActivity.this);
		url = CommonIntents.getDeviceDetailUrl(getIntent());
		webView = (WebView) findViewById(R.id.view_web_webview);
		progressView = inflater.inflate(R.layout.common_mall_web_view_progress,null);

		WebSettings settings = webView.getSettings();

		// 设置显示大小
		settings.setUseWideViewPort(true);// 密度自适应
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 缩放模式

		// 设置参数
		settings.setJavaScriptEnabled(true);// 启用js脚本

		// webview显示效果优化
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setBuiltInZoomControls(true);

		// Followed links stay inside this WebView.
		webView.setWebViewClient(new UrlOverrideClient());
		try {
			webView.loadUrl(url);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history while there is any; only then does the normal back
		// handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private class UrlOverrideClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				view.loadUrl(url);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Returning true tells the WebView the link was handled; it was already loaded into
			// the view above.
			return true;
		}
	}

}
