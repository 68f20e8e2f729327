/*
 * Web screen whose back key steps back through the WebView history and, on the first page, asks
 * whether to exit the app instead of closing the screen.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.os.Bundle;

import com.obvitia.rainbowchat.logic.more.CommonWebActivity;

/**
 * IM客户端淘宝WEB界面
 */
public class TaobaoWebCNActivity
	extends CommonWebActivity
{
	@Override
	public void onBackPressed()
	{
		// 每点击一次回退按钮，检测WebView是否可以返回，如果可以则返回前一页面，否则弹出退出确认
		if(webView.canGoBack())
		{
			webView.goBack();
		}
		else
		{
			LoginActivity.confirmExit(TaobaoWebCNActivity.this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
