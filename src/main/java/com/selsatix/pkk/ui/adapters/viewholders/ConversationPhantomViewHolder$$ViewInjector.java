/*
 * Connects ConversationPhantomViewHolder to its layout. inject fills the title and
 * public-indicator fields and puts a listener on the clickable view that calls
 * onConversationClicked; reset nulls the two fields.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class ConversationPhantomViewHolder$$ViewInjector
{
  public static void inject(Finder finder, ConversationPhantomViewHolder holder, Object source)
  {
    holder._title = ((TextView)finder.findRequiredView(source, 2131296809, "field '_title'"));
    holder._isPublicIndicator = ((ImageView)finder.findRequiredView(source, 2131296808, "field '_isPublicIndicator'"));
    // reset does not remove this listener, so the view keeps its link to the holder afterwards.
    finder.findRequiredView(source, 2131296592, "method 'onConversationClicked'").setOnClickListener(new ConversationPhantomViewHolder$$ViewInjector$1(holder));
  }

  public static void reset(ConversationPhantomViewHolder holder)
  {
    holder._title = null;
    holder._isPublicIndicator = null;
  }
}
