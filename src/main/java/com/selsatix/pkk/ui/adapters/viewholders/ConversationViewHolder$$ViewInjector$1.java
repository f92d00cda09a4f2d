/*
 * Forwards each click on the view it is set on to ConversationViewHolder.onConversationClicked,
 * ignoring which view was clicked.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.view.View;

final class ConversationViewHolder$$ViewInjector$1
    implements android.view.View.OnClickListener
{

    final ConversationViewHolder target;

    ConversationViewHolder$$ViewInjector$1(ConversationViewHolder holder)
    {
        target = holder;
    }

    @Override
    public void onClick(View view)
    {
        target.onConversationClicked();
    }
}
