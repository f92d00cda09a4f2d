/*
 * Shows the current wedding's couple names and date and leads on to its timeline. onCreate may
 * first make an event named in the extras current, and with usageMode "fromInviteLink" asks the
 * server to add the user to the link's event; on success that event is saved, made current and
 * shown. The view is refreshed on each onResume and on every SyncFinishedEvent received while
 * resumed. The bus is registered only between onResume and onPause, so a sync that finishes while
 * paused is picked up by the next onResume instead.
 */
package com.selsatix.pkk.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.AppSession;
import com.selsatix.pkk.entities.DeepLinkData;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.network.RetrofitErrorHandler;
import com.selsatix.pkk.network.api.PkkEventApi;
import com.selsatix.pkk.services.SyncIntentService;
import com.selsatix.pkk.ui.Crouton;
import com.selsatix.pkk.ui.viewmodels.EventViewModel;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The wedding the user has joined: the couple and the date, and on to its timeline. An invite
 * link (usageMode "fromInviteLink") first joins the user to the link's event.
 */
public class CoupleActivity extends PkkBaseActivity {

    @Inject UserSession _session;
    @Inject AppSession _appSession;
    @Inject PkkEventApi _pkkEventApi;

    /**
     * Visible only while the join call runs; both callbacks hide it again.
     */
    View _progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couple);
        _progress = findViewById(R.id.couple_progress);

        // A joined event named by the extras becomes the current one.
        Event joined = new Event().findWithInfo(getIntent().getExtras());
        if (joined != null) {
            _session.setCurrentEvent(joined);
        }
        // When the extras name an event and carry an invite link, the link's event replaces the
        // first as current once the join succeeds.
        if ("fromInviteLink".equals(getIntent().getStringExtra("usageMode"))) {
            joinFromInviteLink((Uri) getIntent().getParcelableExtra("inviteLinkData"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        scopedBus.register(this);
        // Covers syncs that finished while unregistered and events changed by other screens.
        showEvent(_session.getCurrentEvent());
    }

    @Override
    protected void onPause() {
        scopedBus.unregister(this);
        super.onPause();
    }

    /**
     * After a login on a new phone the user's weddings arrive with the sync.
     */
    @Subscribe
    public void onSyncFinished(SyncIntentService.SyncFinishedEvent event) {
        showEvent(_session.getCurrentEvent());
    }

    public void onGoToWeddingClick(View v) {
        Event event = _session.getCurrentEvent();
        Bundle extras = new Bundle();
        // Without a current event the timeline starts with no event_ident_code extra.
        if (event != null) {
            extras.putString("event_ident_code", event.getIdentCode());
        }
        new IntentNavigatorBuilder(this, TimelineActivity.class)
                .withBundleExtras(extras)
                .clearFromBackStack()
                .finishThisScreenWhenDone()
                .startActivity();
    }

    void joinFromInviteLink(Uri inviteLink) {
        _progress.setVisibility(View.VISIBLE);
        // Sends the link's ident code together with the previous event short code that
        // YozioIntentService stored from the install's referral data.
        _pkkEventApi.addUserToEventWithIdentCode(new DeepLinkData(inviteLink).getEventIdentCode(),
                _appSession.getPreviousEventShortCode(), new Callback<Event>() {
            @Override
            public void success(Event event, Response response) {
                _progress.setVisibility(View.GONE);
                // When serverErrorShown returns true, nothing is saved and the session keeps its
                // current event.
                if (!event.serverErrorShown(CoupleActivity.this)) {
                    event.saveToDatabase();
                    _session.setCurrentEvent(event);
                    showEvent(event);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                _progress.setVisibility(View.GONE);
                // The general alert is shown only when handleNetworkError returned false.
                if (!RetrofitErrorHandler.handleNetworkError(error, scopedBus)) {
                    Crouton.showAlert(CoupleActivity.this, R.string.web_request_general_exception);
                }
            }
        });
    }

    void showEvent(Event event) {
        // A null event leaves the names and date as laid out, e.g. until the first sync on a new
        // phone brings the user's weddings.
        if (event == null) {
            return;
        }
        EventViewModel eventViewModel = new EventViewModel(event);
        ((TextView) findViewById(R.id.couple_names)).setText(eventViewModel.getCouplesName());
        ((TextView) findViewById(R.id.couple_wedding_date)).setText(eventViewModel.getWeddingDateTextForEventSettings());
    }
}
