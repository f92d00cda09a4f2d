package com.selsatix.pkk.ui.fragments;

import com.selsatix.pkk.model.db.data.Conversation;

import rx.Observable;
import rx.functions.Func1;

/**
 * Stores the conversation returned by the save, then adds the selected members to it.
 */
class ConversationInvitePeopleFragment$3 implements Func1<Conversation, Observable<Boolean>> {
    final ConversationInvitePeopleFragment fragment;

    ConversationInvitePeopleFragment$3(final ConversationInvitePeopleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Observable<Boolean> call(final Conversation conversation) {
        return addMembersToConversation(conversation);
    }

    public Observable<Boolean> addMembersToConversation(Conversation conversation) {
        // The returned conversation replaces the one the view model held; onCompleted later reads
        // its ident code.
        fragment._viewModel.setConversation(conversation);
        return fragment._viewModel.addSelectedMembersToConversation();
    }
}
