/*
 * Butter Knife binder that finds the WebView by id and stores it in the fragment's _browser field,
 * and clears that field on reset.
 */
package com.selsatix.pkk.ui.fragments;

import android.webkit.WebView;

import butterknife.ButterKnife;

public class PkkSimpleWebViewFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, PkkSimpleWebViewFragment target, Object source)
  {
    target._browser = ((WebView)finder.findRequiredView(source, 2131296290, "field '_browser'"));
  }

  public static void reset(PkkSimpleWebViewFragment target)
  {
    target._browser = null;
  }
}
