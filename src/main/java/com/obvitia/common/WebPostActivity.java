/*
 * Posts form data to a URL inside a WebView, keeps every link in that view, and shows load
 * progress through WebProgressClient. When back is pressed on a page whose URL contains
 * st=completed, it finishes with RESULT_OK, which CommonPaymentActivity.onExpressCheckoutResult
 * treats as a successful payment.
 */
package com.obvitia.common;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.selsatec.android.widget.BaseActivity;

import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

/**
 * 通过WebView使用post方式访问URL
 */
public class WebPostActivity extends BaseActivity {
	private String postUrl;
	private byte[] postData;
	private WebView webView;
	private Handler handler = new Handler();
	
	LinearLayout progressContainer;
	ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_payment_web_view);
		this.readIntentExtras();
		this.bindViews();

		// 设置WebView
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

		// 打开页面时，在当前WebView中加载，不用调用浏览器
		this.webView.setWebViewClient(new PaymentWebViewClient());
		this.webView.addJavascriptInterface(new JsBackInterface(), "mBack");
		// 设置WebChrome以查看进度
		this.webView.setWebChromeClient(new WebProgressClient(this));

		System.out.println(this.postUrl);
		System.out.println(this.postData);
		// Posts only after the settings and clients are in place, so the first page already uses
		// them.
		webView.postUrl(postUrl, postData);// 访问URL
	}

	private void readIntentExtras() {
		ArrayList extras = CommonIntents.getWebPostExtras(getIntent());
		this.postUrl = (String) extras.get(0);
		this.postData = EncodingUtils.getBytes((String) extras.get(1), "BASE64");
	}

	private void bindViews() {
		this.webView = (WebView) findViewById(R.id.view_web_webview);
		this.progressBar=(ProgressBar) findViewById(R.id.web_view_progressBar);
		this.progressContainer=(LinearLayout) findViewById(R.id.web_view_progressBarLL);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is handled here only while the WebView has history; otherwise the default handling
		// applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack()) {
			// Lower-casing makes the check case-insensitive, so "ST=Completed" also matches.
			String url=this.webView.getUrl().toLowerCase();
			if(url.contains("st=completed")){//如果是支付成功
				this.setResult(RESULT_OK);
				this.finish();
			}else{
				// Not a completed page, so back moves one page back in the WebView.
				this.webView.goBack();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private final class PaymentWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every navigation inside this WebView
			// instead of an outside browser.
			view.loadUrl(url);
			return true;
		}
	}

	final class JsBackInterface {
	}
}
