/*
 * Click listener that forwards every click on its view to the holder's onConversationClicked,
 * ignoring which view was clicked.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.view.View;

final class ConversationPhantomViewHolder$$ViewInjector$1
    implements android.view.View.OnClickListener
{

    final ConversationPhantomViewHolder target;

    ConversationPhantomViewHolder$$ViewInjector$1(ConversationPhantomViewHolder holder)
    {
        target = holder;
    }

    @Override
    public void onClick(View view)
    {
        target.onConversationClicked();
    }
}
