/*
 * Lets a user join an event by typing or receiving an invite code. onCreate reads intent extras
 * that decide back-button blocking, menu visibility and a prefilled code, and it sizes the
 * spinning-wheel area to the screen. submitInviteLink sends the code together with the session's
 * previous event short code on a background thread. InviteCodeResultObserver handles the reply on
 * the main thread, either showing the server's error or saving the event and moving to
 * CoupleActivity. The Subscription kept in a field is unsubscribed in onDestroy.
 */
package com.selsatix.pkk.ui.activities;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.AppSession;
import com.selsatix.pkk.network.api.PkkEventApi;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.PkkValidationUtils;
import com.selsatix.pkk.utils.UiUtils;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.DialogInterface;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.ui.Crouton;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;
import rx.Observer;
import timber.log.Timber;

public class InviteCodeActivity extends PkkBaseActivity {

    /** ------------------------------------------------------------------------------------------------------------       *
     *                                               INJECTED PROPERTIES                                                  *
     * ------------------------------------------------------------------------------------------------------------       */
    @Inject AppSession _appSession;
    @Inject UiUtils _uiUtils;
    @Inject PkkEventApi _pkkEventApi;


    /** ------------------------------------------------------------------------------------------------------------       *
     *                                              CLASS PROPERTIES                                                       *
     * ------------------------------------------------------------------------------------------------------------       */
    ProgressBar _inviteCodeProgressSpinner;
    EditText inviteCodeEditText;
    /**
     * Holds the last help dialog built by howDoIgetAWeddingNameClick.
     */
    AlertDialog dialogHowDoIGetAWeddingName;
    /**
     * Set by submitInviteLink and unsubscribed in onDestroy, so no result is delivered after the
     * activity is gone.
     */
    private Subscription _subscription;
    /**
     * Read from the showMenu extra, which defaults to true; it decides both the menu and whether
     * the header and action bar show.
     */
    boolean showMenu;

    /** ------------------------------------------------------------------------------------------------------------       *
     *                                                       METHODS                                                       *
     * ------------------------------------------------------------------------------------------------------------       */

    public void howDoIgetAWeddingNameClick(View view)
    {
        // A custom title view makes the dialog heading centered, uppercased and sized at 15 sp.
        TextView title = new TextView(this);
        title.setText(this.getString(R.string.btn_who_got_married).toUpperCase());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setGravity(Gravity.CENTER);
        title.setPadding(10, 25, 10, 25);
        title.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCustomTitle(title);
        View customView = getLayoutInflater().inflate(R.layout.view_invite_how_to_get_name, null);
        customView.setPadding(0,0,0,0);
        builder.setView(customView);
        // The Okay button only dismisses the dialog.
        builder.setPositiveButton("Okay", new CloseHelpDialogListener(this));

        dialogHowDoIGetAWeddingName = builder.create();
        dialogHowDoIGetAWeddingName.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // With showMenu false nothing is inflated, yet returning true still lets the empty menu be
        // shown.
        if(showMenu)
            this.getMenuInflater().inflate(R.menu.cancel_menu_nav, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cancel item opens event settings and finishes this screen. With no break, control
        // then reaches the super call, as it does for every other item.
        switch(item.getItemId()) {
            case R.id.cancel_menu_action_settings:
                Intent intent = new Intent(this, EventSettingsTabActivity.class);
                startActivity(intent);
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // This is null when no code was ever submitted.
        if (_subscription != null) { _subscription.unsubscribe(); }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String usageMode = this.getIntent().getStringExtra("usageMode");
        showMenu         = this.getIntent().getBooleanExtra("showMenu", true);

        // A missing or unknown usageMode leaves mBaseShouldBlockBackButton unchanged. Coming from
        // authentication blocks Back, and coming from the events index allows it.
        if(usageMode != null)
            if(usageMode.equals("fromAuthentication"))
                mBaseShouldBlockBackButton = true;
            else if(usageMode.equals("fromEventsIndex"))
                mBaseShouldBlockBackButton = false;

        setContentView(R.layout.activity_invite_code);
        ActionBar actionBar = getActionBar();
        TextView inviteHeader = (TextView) findViewById(R.id.invite_code_header);

        // Without the menu, the header and the action bar are hidden. Otherwise the action bar
        // keeps a title string and hides its home icon.
        if(!showMenu) {
            inviteHeader.setVisibility(View.GONE);
            actionBar.hide();
        }
        else
        {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setTitle(this.getString(R.string.cancel_menu_no_fave_back));
        }

        RelativeLayout reLayWheelContainer = (RelativeLayout)findViewById(R.id.inviteCodeAnimationWrapper);
        Animation animRotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // The rotate animation is shortened to 750 ms and attached to the wheel container.
        animRotation.setDuration(750);
        reLayWheelContainer.setAnimation(animRotation);

        BitmapDrawable bd;

        bd = ((BitmapDrawable) getResources().getDrawable(R.drawable.spinning_wheel_thick));
        Bitmap bitmap = bd.getBitmap();

        // We do this to reposition the code and box based on margins to account for differing screen sizes
        int height = bitmap.getHeight();

        int baseHeight = _uiUtils.getDisplayHeight();

        // This is the share of screen height left over after twice the wheel bitmap height.
        // Example: a display of 1920 and a bitmap of 600 give (1920 - 1200) / 1920 = 0.375, which
        // is above 0.15, so the top margin is (int)(50 * 0.375 / 0.15) = 125. At 0.15 or below,
        // the layout keeps its own margins.
        double screenDeltaPercent = (baseHeight - (height * 2)) / (double)baseHeight;
        if(screenDeltaPercent > .15)
        {
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            relParams.setMargins(0, (int)(50 * (screenDeltaPercent / .15)), 0, 0);
            reLayWheelContainer.setLayoutParams(relParams);
        }

        _inviteCodeProgressSpinner = (ProgressBar) this.findViewById(R.id.inviteCodeProgressWrapper);
        inviteCodeEditText         = (EditText) this.findViewById(R.id.inviteCodeInput);

        String code = getIntent().getStringExtra("inviteCode");
        // A null or empty inviteCode extra leaves the field as the layout defines it.
        if(CoreNullnessUtils.isNotNullOrEmpty(code))
            inviteCodeEditText.setText(code);


    }

    public void submitInviteLink(View view) {
        // When the emptiness check returns true, no request is sent.
        if (PkkValidationUtils.errorsShownForEmptiness(this, inviteCodeEditText)) return;
        // The spinner is hidden again in either onCompleted or onError.
        _inviteCodeProgressSpinner.setVisibility(View.VISIBLE);
        // The network work runs on a new thread, and the observer runs on the main thread, where
        // it may touch views.
        _subscription = _pkkEventApi.addUserToEventWithInviteCode(inviteCodeEditText.getText().toString(), _appSession.getPreviousEventShortCode())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new InviteCodeResultObserver(this));
    }

    /**
     * Dismisses the help dialog when its Okay button is pressed.
     */
    static class CloseHelpDialogListener implements DialogInterface.OnClickListener {
        final InviteCodeActivity activity;

        CloseHelpDialogListener( InviteCodeActivity activity) {
            this.activity = activity;
        }

        public void onClick( DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Receives the join result. onNext handles the returned Event, and then onCompleted or onError
     * hides the spinner. Only onCompleted clears the session's previous event short code, so after
     * an error the code stays for the next attempt.
     */
    static class InviteCodeResultObserver implements Observer<Event> {
        final InviteCodeActivity activity;

        InviteCodeResultObserver( InviteCodeActivity activity) {
            this.activity = activity;
        }

        public void onNext( Event e) {
            handleEventResult(e);
        }

        public void onCompleted() {
            activity._appSession.clearPreviousEventShortCode();
            activity._inviteCodeProgressSpinner.setVisibility(View.GONE);
        }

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
                // Passes the event's identity code to CoupleActivity under event_ident_code.
                Bundle extras = new Bundle();
                extras.putString("event_ident_code", e.getIdentCode());
                new IntentNavigatorBuilder(activity, CoupleActivity.class).withBundleExtras(extras).clearFromBackStack().finishThisScreenWhenDone().startActivity();
            }
        }
    }
}
