/*
 * Forwards clicks on the invite button to the fragment's Continue handler and ignores which view
 * was clicked.
 */
package com.selsatix.pkk.ui.fragments;

import android.view.View;

final class ConversationInvitePeopleFragment$$ViewInjector$2
        implements View.OnClickListener {
    final ConversationInvitePeopleFragment target;

    ConversationInvitePeopleFragment$$ViewInjector$2(ConversationInvitePeopleFragment ConversationInvitePeopleFragment) {
        this.target = ConversationInvitePeopleFragment;
    }

    @Override
    public void onClick(View view) {
        this.target.onContinueAddButtonClicked();
    }
}
