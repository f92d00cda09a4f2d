package com.selsatix.pkk.ui.adapters.viewholders;

import rx.Observer;

import timber.log.Timber;

/**
 * Observer for the unread flag; each emitted value restyles the row.
 */
class ConversationViewHolder$1 implements Observer
{

    final ConversationViewHolder holder;

    // Unread conversations are shown in bold with a highlighted timestamp
    public void applyUnreadState(Boolean flag)
    {
        // Both branches set the same three properties, so a later false fully undoes an earlier
        // true.
        if (flag.booleanValue())
        {
            holder._title.setTypeface(null, 1);
            holder._lastMessageText.setTypeface(null, 1);
            holder._lastUpdatedTimestamp.setTextColor(holder._lastUpdatedTimestamp.getResources().getColor(2131230778));
        } else
        {
            holder._title.setTypeface(null, 0);
            holder._lastMessageText.setTypeface(null, 0);
            holder._lastUpdatedTimestamp.setTextColor(holder._lastUpdatedTimestamp.getResources().getColor(2131230763));
        }
    }

    @Override
    public void onCompleted()
    {
    }

    @Override
    public void onError(Throwable throwable)
    {
        // Errors are only logged; the row keeps its last styling.
        Timber.e(throwable, "Error when updating unread status of convesation");
    }

    @Override
    public void onNext(Object obj)
    {
        // Values must be Booleans; a null would fail on unboxing in applyUnreadState.
        applyUnreadState((Boolean)obj);
    }

    ConversationViewHolder$1(ConversationViewHolder conversationViewHolder)
    {
        holder = conversationViewHolder;
    }
}
