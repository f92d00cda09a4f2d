/*
 * Abstract fragment that shows one WebView. onCreateView inflates the layout and binds _browser.
 * After injection, onActivityCreated enables JavaScript and installs the app's web view and chrome
 * clients. Three menu ids map to going back, reloading and going forward. getBrowser exposes the
 * view so subclasses can load content.
 */
package com.selsatix.pkk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.selsatix.pkk.PkkBaseWebChromeClient;
import com.selsatix.pkk.PkkWebViewClient;

public abstract class PkkSimpleWebViewFragment extends PkkBaseGraphFragment
{

  WebView _browser;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(2130903175, container, false);
    ButterKnife.inject(this, view);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    this._browser.getSettings().setJavaScriptEnabled(true);
    this._browser.setWebViewClient(new PkkWebViewClient());
    this._browser.setWebChromeClient(new PkkBaseWebChromeClient(getActivity()));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // The three known ids always report the item as handled, even when there is no page to go back
    // or forward to. Other ids are left to the superclass.
    boolean success = true;
    switch (item.getItemId())
    {
    case 2131296939:
      if (this._browser.canGoBack())
        this._browser.goBack();
      break;
    case 2131296940:
      this._browser.reload();
      break;
    case 2131296941:
      if (this._browser.canGoForward())
        this._browser.goForward();
      break;
    default:
      success = super.onOptionsItemSelected(item);
    }

    return success;
  }

  public WebView getBrowser()
  {
    return this._browser;
  }
}
