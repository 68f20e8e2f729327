/*
 * Web chrome client for CommonWebActivity that dismisses the activity's loading dialog once a page
 * reports 100 percent progress; lower values only reach the base handling.
 */
package com.obvitia.rainbowchat.logic.more;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
	final CommonWebActivity activity; 
	ProgressChromeClient(CommonWebActivity activity){
		this.activity = activity;
	}
	
	public void onProgressChanged(WebView view, int progress){
		super.onProgressChanged(view, progress);
		
		if(progress == 100){
			activity.loadingDialog.dismiss();
		}
	}
}
