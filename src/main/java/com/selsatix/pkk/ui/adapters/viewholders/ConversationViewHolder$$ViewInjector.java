/*
 * Connects ConversationViewHolder to its layout. inject fills the title, public indicator,
 * last-update time and last-message fields and attaches a listener that calls
 * onConversationClicked; reset nulls the four fields.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class ConversationViewHolder$$ViewInjector
{
  public static void inject(Finder finder, ConversationViewHolder holder, Object source)
  {
    holder._title = ((TextView)finder.findRequiredView(source, 2131296809, "field '_title'"));
    holder._isPublicIndicator = ((ImageView)finder.findRequiredView(source, 2131296808, "field '_isPublicIndicator'"));
    // The title, indicator and click-target ids are the same ones ConversationPhantomViewHolder's
    // injector looks up.
    holder._lastUpdatedTimestamp = ((TextView)finder.findRequiredView(source, 2131296810, "field '_lastUpdatedTimestamp'"));
    holder._lastMessageText = ((TextView)finder.findRequiredView(source, 2131296811, "field '_lastMessageText'"));
    finder.findRequiredView(source, 2131296592, "method 'onConversationClicked'").setOnClickListener(new ConversationViewHolder$$ViewInjector$1(holder));
  }

  public static void reset(ConversationViewHolder holder)
  {
    holder._title = null;
    holder._isPublicIndicator = null;
    holder._lastUpdatedTimestamp = null;
    holder._lastMessageText = null;
  }
}
