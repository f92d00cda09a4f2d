package com.selsatix.pkk.ui.fragments;

import android.view.View;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.ui.Crouton;
import com.selsatix.pkk.ui.activities.MessagingActivity;

import rx.Observer;

import timber.log.Timber;

/**
 * Receives the Continue chain's result: it navigates to the chat room when the chain completes,
 * and it re-enables the screen when the chain fails.
 */
class ConversationInvitePeopleFragment$1 implements Observer<Boolean> {
    final ConversationInvitePeopleFragment fragment;

    ConversationInvitePeopleFragment$1(final ConversationInvitePeopleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(final Boolean booleanFromLatestReturnedObservable) {
        // Only logs the result, so a false result from adding members does not change what
        // onCompleted does.
        logChainSuccess(booleanFromLatestReturnedObservable);
    }

    @Override
    public void onCompleted() {

        // The progress bar and the button are reset before navigating away.
        fragment._progressBar.setVisibility(View.INVISIBLE);
        fragment._viewModel.enableContinueButton();

        fragment._viewModel.sendEventPhoneInviteInfoToServer();
        //handle tracking
        PkkTracker.trackUiEvent("user_invited_total_people",
                fragment._viewModel.shouldCreateNewConversation() ? "conversation_new" : "conversation_existing", null,
                fragment._viewModel.getNumberOfMemberAndContactsSelected(), "xcf_messaging");
        if (fragment._viewModel.shouldCreateNewConversation()) {
            // The value here is -1, unlike the selection count used above.
            PkkTracker.trackUiEvent("user_created_group_successfully", fragment._creationOriginForTracking,
                    fragment._viewModel.getConversationTitle(), -1, "xcf_messaging");
        }
        ((MessagingActivity) fragment.getPkkActivity()).launchChatroomFor(fragment._viewModel.getConversation().getIdentCode(),
                fragment._viewModel.shouldCreateNewConversation());
        if (fragment._viewModel.shouldSendNativeSms()) {
            // The SMS app is opened after the chat room is launched.
            fragment.openNativeSmsSender();
        }
    }

    @Override
    public void onError(final Throwable e) {
        Timber.e(e, "Failure in Conversation Invite People screen");
        // The progress bar and the button are reset so the user can press Continue again.
        fragment._progressBar.setVisibility(View.INVISIBLE);
        fragment._viewModel.enableContinueButton();
        Crouton.showAlert(fragment.getPkkActivity(), fragment.getString(R.string.messaging_invite_people_add_people_failed));
    }

    public void logChainSuccess(Boolean chainOperationsSuccessful) {
        Timber.v("Chain of operations in Invite People screen was successfull - %b", chainOperationsSuccessful);
    }
}
