/*
 * Wires the fragment's layout to its fields. inject uses ButterKnife's Finder to look up the list
 * and the invite button by id, stores them in the fragment, and attaches listeners that call back
 * into it. reset nulls both view fields again.
 */
package com.selsatix.pkk.ui.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;
import com.morihacky.android.icobutton.IcoButton;

/**
 * Binds the views and their event handlers of {@link ConversationInvitePeopleFragment}.
 */
public class ConversationInvitePeopleFragment$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final ConversationInvitePeopleFragment target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent, so the layout
        // must contain both views.
        view = finder.findRequiredView(source, R.id.conversation_invite_people_listview, "field '_memberPhoneContactList' and method 'onMemberOrContactSelected'");
        target._memberPhoneContactList = (ListView) view;
        ((AdapterView<?>) view).setOnItemClickListener(new ConversationInvitePeopleFragment$$ViewInjector$1(target));
        view = finder.findRequiredView(source, R.id.conversation_invite_people_invite_btn, "field '_invitePeopleBtn' and method 'onContinueAddButtonClicked'");
        target._invitePeopleBtn = (IcoButton) view;
        (view).setOnClickListener(new ConversationInvitePeopleFragment$$ViewInjector$2(target));
    }

    public static void reset(ConversationInvitePeopleFragment target) {
        target._memberPhoneContactList = null;
        target._invitePeopleBtn = null;
    }
}
