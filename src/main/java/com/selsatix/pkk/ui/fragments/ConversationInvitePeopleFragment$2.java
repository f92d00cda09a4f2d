package com.selsatix.pkk.ui.fragments;

import rx.functions.Func1;

import timber.log.Timber;

/**
 * Last mapping step of the Continue chain: it passes the member-adding result through unchanged.
 */
class ConversationInvitePeopleFragment$2 implements Func1<Boolean, Boolean> {
    final ConversationInvitePeopleFragment fragment;

    ConversationInvitePeopleFragment$2(final ConversationInvitePeopleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Boolean call(final Boolean addingMembersSuccessResult) {
        return checkMembersAdded(addingMembersSuccessResult);
    }

    public Boolean checkMembersAdded(Boolean addingMembersSuccessResult) {
        // A false result is only logged, because by this point the conversation is already saved.
        if (!addingMembersSuccessResult) {
            Timber.e("Members weren't added to conversation but conversation created");
        }
        return addingMembersSuccessResult;
    }
}
