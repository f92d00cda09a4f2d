/*
 * Web view client that turns on wide viewport for every page as it starts loading and keeps link
 * navigation inside the WebView.
 */
package com.selsatix.pkk;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PkkWebViewClient extends WebViewClient
{
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		view.getSettings().setUseWideViewPort(true);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		return false;
	}
}
