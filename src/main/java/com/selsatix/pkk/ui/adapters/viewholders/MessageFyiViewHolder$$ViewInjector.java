/*
 * Connects MessageFyiViewHolder to its layout: inject fills the text field from the view found by
 * id, and reset nulls it.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class MessageFyiViewHolder$$ViewInjector
{
  public static void inject(Finder finder, MessageFyiViewHolder holder, Object source)
  {
    holder._words = ((TextView)finder.findRequiredView(source, 2131296859, "field '_words'"));
  }

  public static void reset(MessageFyiViewHolder holder)
  {
    holder._words = null;
  }
}
