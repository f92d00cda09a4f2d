package com.selsatix.pkk.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.ui.Crouton;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;

import rx.Observer;

import timber.log.Timber;

/**
 * Handles the invite-code request result and updates the activity's views.
 */
class InviteCodeActivity$2 implements Observer<Event> {
    final InviteCodeActivity activity;

    InviteCodeActivity$2( InviteCodeActivity activity) {
        this.activity = activity;
    }

    public void onNext( Event e) {
        handleEventResult(e);
    }

    public void onCompleted() {
        // The previous event short code is cleared only on completion. After an error it is kept.
        activity._appSession.clearPreviousEventShortCode();
        activity._inviteCodeProgressSpinner.setVisibility(View.GONE);
    }

    /**
     * Hides the spinner on error as well, so it never stays visible after a failed request.
     */
    public void onError( Throwable e) {
        Timber.e(e, "Error from server - add_user_to_event_with_invite_code");
        Crouton.showAlert(activity, R.string.web_request_general_exception);
        activity._inviteCodeProgressSpinner.setVisibility(View.GONE);
    }

    /**
     * An error text inside a successful response is shown to the user. Only an empty error stores
     * the event and opens CoupleActivity with clearFromBackStack and finishThisScreenWhenDone.
     */
    public void handleEventResult(Event e) {
        if (CoreNullnessUtils.isNotNullOrEmpty(e.getError_FromServer())) {
            Crouton.showAlert(activity, e.getError_FromServer());
        } else {
            // The joined event is stored, and CoupleActivity shows it as the current event.
            e.saveToDatabase();
            Bundle extras = new Bundle();
            extras.putString("event_ident_code", e.getIdentCode());
            new IntentNavigatorBuilder(activity, CoupleActivity.class).withBundleExtras(extras).clearFromBackStack().finishThisScreenWhenDone().startActivity();
        }
    }
}
