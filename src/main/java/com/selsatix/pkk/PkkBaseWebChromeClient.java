/*
 * Chrome client that ties a page's load progress to a spinner in the hosting activity.
 */
package com.selsatix.pkk;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows the activity's loading spinner while a page is loading.
 */
public class PkkBaseWebChromeClient extends WebChromeClient
{
	private ProgressBar mLoadingSpinner;
	private Activity mActivity;

	public PkkBaseWebChromeClient(final Activity activity)
	{
		mActivity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		super.onProgressChanged(view, newProgress);

		if (getLoadingSpinner() != null)
		{
			// Any value below 100, e.g. 40, shows the spinner; 100 hides it as INVISIBLE, which
			// keeps its layout space.
			if (newProgress >= 100)
			{
				getLoadingSpinner().setVisibility(View.INVISIBLE);
			}
			else
			{
				getLoadingSpinner().setVisibility(View.VISIBLE);
			}
		}
	}

	protected ProgressBar getLoadingSpinner()
	{
		// Looked up on first use and then cached; if the activity has no such view, null is
		// returned and the lookup repeats on the next call.
		return (mLoadingSpinner == null)
				? (mLoadingSpinner = (ProgressBar) mActivity.findViewById(R.id.common_web_view_loading_progressBar))
				: mLoadingSpinner;
	}
}
