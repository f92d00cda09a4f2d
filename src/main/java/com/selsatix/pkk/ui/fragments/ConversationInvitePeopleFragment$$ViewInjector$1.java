/*
 * Forwards item clicks on the invite list to the fragment. Only the clicked row position is passed
 * on, and the parent, view and row id are ignored.
 */
package com.selsatix.pkk.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

final class ConversationInvitePeopleFragment$$ViewInjector$1
        implements AdapterView.OnItemClickListener {
    final ConversationInvitePeopleFragment target;

    ConversationInvitePeopleFragment$$ViewInjector$1(ConversationInvitePeopleFragment ConversationInvitePeopleFragment) {
        this.target = ConversationInvitePeopleFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.target.onMemberOrContactSelected(position);
    }
}
