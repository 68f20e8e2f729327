/*
 * Shows one web page in a WebView. The URL comes from the launching intent, followed links load
 * inside the same view, and Back walks the page history before leaving. onCreate shows a loading
 * dialog, configures the view and then starts the load.
 */
package com.obvitia.rainbowchat.logic.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.selsatec.android.widget.BaseActivity;
import com.selsatec.android.widget.LoadingDialog;

public class CommonWebActivity extends BaseActivity
{
	protected WebView webView;
	protected LayoutInflater inflater;
	protected String url;
	protected View progressView;
	protected LoadingDialog loadingDialog = null;
	
	/**
	 * Back steps through the pages visited in this view and only closes the activity once there is
	 * no earlier page.
	 */
	public void onBackPressed() {
		if(webView.canGoBack()) {
			webView.goBack();
		}
		else {
			super.onBackPressed();
		}
	}

	/**
	 * Loading the URL in the given view and returning true keeps every followed link inside this
	 * WebView rather than handing it to another app.
	 */
	private class UrlWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);

			return true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        getIntent();
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_web_view);

        this.inflater = LayoutInflater.from(this);
        // The loading dialog is shown before the URL is read and the page starts loading.
        loadingDialog = new LoadingDialog(this, this.getString(R.string.general_loading));
        loadingDialog.show();

 		this.url = IntentFactory.getUrl(getIntent());

 		webView = (WebView)findViewById(R.id.view_web_webview);
		progressView = this.inflater.inflate(R.layout.common_web_view_progress, null);

		// Uses a single-column layout, enables JavaScript and built-in zoom controls, and applies
		// the FAR default zoom density.
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

		webSettings.setBuiltInZoomControls(true);

		webView.setWebViewClient(new UrlWebViewClient());
		webView.setWebChromeClient(new ProgressChromeClient(this));

		webView.loadUrl(this.url);
	}
}
