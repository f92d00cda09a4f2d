package com.selsatix.pkk.ui.fragments;

import com.selsatix.pkk.model.db.data.Conversation;

import rx.Observable;
import rx.functions.Func1;

/**
 * First step of the Continue chain. It keeps the SMS text for the native sender, then saves the
 * conversation.
 */
class ConversationInvitePeopleFragment$4 implements Func1<String, Observable<Conversation>> {
    final ConversationInvitePeopleFragment fragment;

    ConversationInvitePeopleFragment$4(final ConversationInvitePeopleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Observable<Conversation> call(final String smsText) {
        return saveConversationWithSms(smsText);
    }

    public Observable<Conversation> saveConversationWithSms(String smsText) {
        fragment._viewModel.setSmsBodyText(smsText);
        //save the conversation held by the viewmodel
        return fragment._viewModel.getConversation().saveToServerAndDatabase(fragment._messagingApi);
    }
}
