/*
 * Base activity that ties every screen to the app's event bus, analytics, background sync and
 * custom action bar. onCreate injects dependencies (unless a graph subclass does it itself),
 * restores saved state and records how the screen was launched. onResume registers bus
 * subscribers, logs a screen view and requests a sync, and onPause undoes the registration. Action
 * bar helpers choose a layout per ActionBarType, wire the close button and fill in texts. Back
 * presses, the close menu item and the action bar button all go through onCloseClick, which either
 * pops one inner fragment or finishes with the configured transition.
 */
package com.selsatix.pkk.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.gcm.PkkGcmBroadcastReceiver;
import com.selsatix.pkk.network.RetrofitErrorHandler;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.sync.SyncServiceHelper;
import com.selsatix.pkk.ui.Crouton;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.PkkTextUtils;

import com.squareup.otto.Subscribe;

import icepick.Icepick;

import javax.inject.Inject;

import timber.log.Timber;

abstract public class PkkBaseActivity extends FragmentActivity {

    /**
     * Null sentinels: setActionBarTexts skips any null text, so the layout's own text stays.
     */
    public static final String NO_ACTION_BAR_TITLE = null;
    public static final String NO_ACTION_BAR_BUTTON_TITLE = null;

    public enum ActionBarType {
        CUSTOM, STANDARD, STANDARD_LIGHT, BUTTON_CENTER, BUTTON_RIGHT, BROWSER, BROWSER_LIGHT, DONE_BAR, TITLE_BTN_BAR
    }

    /**
     * Transition resources applied in finish; both stay -1 until setAnimations is called.
     */
    public int entryAnimResId = -1;
    public int exitAnimResId = -1;
    @Inject ScopedBus scopedBus;
    /**
     * When a subclass sets this to true, onBackPressed drops the press, neither popping nor
     * finishing.
     */
    protected boolean mBaseShouldBlockBackButton = false;
    private boolean _doASyncOnEveryResume = true;
    /**
     * One-shot: after a single pop in onCloseClick it resets, so the next close finishes the
     * activity.
     */
    private boolean _innerFragmentNeedsToBePoppedOffBackStack = false;
    private boolean _autoTrackThisScreen = true;

    // Bus subscriber that is registered while the activity is resumed
    private final Object _globalOttoEventListener = new Object() {
        @Subscribe
        public void onPushNotificationEventReceived(PkkGcmBroadcastReceiver.PushNotificationEvent pushNotificationEvent) {
            // Push events are only logged while this listener is registered.
            Timber.d("Swallow push notification");
        }

        @Subscribe
        public void onNetworkError(RetrofitErrorHandler.NetworkErrorEvent networkErrorEvent) {
            // Any network error event during the resumed period shows the fatal network alert over
            // this activity.
            Crouton.showAlert(PkkBaseActivity.this, R.string.network_error_fatal);
        }
    };

    public static class OnCloseClickedFromInnerFragmentEvent {}

    /**
     * The view argument is ignored, which is why internal callers pass null.
     */
    public void onCloseClick(View v) {
        if (_innerFragmentNeedsToBePoppedOffBackStack) {
            getSupportFragmentManager().popBackStack();
            _innerFragmentNeedsToBePoppedOffBackStack = false;
        } else {
            finish();
        }
    }

    public void showCustomActionBar(int actionBarLayoutId) {
        // The layout id is required here; applyActionBarLayout throws for CUSTOM when it is -1.
        showActionBarWithOptions(PkkBaseActivity.ActionBarType.CUSTOM, PkkBaseActivity.NO_ACTION_BAR_TITLE,
                actionBarLayoutId, PkkBaseActivity.NO_ACTION_BAR_BUTTON_TITLE);
    }

    public void showActionBar(ActionBarType actionBarType, String title) {
        // Passing -1 is fine because only CUSTOM reads the layout id; calling this with CUSTOM
        // throws.
        showActionBarWithOptions(actionBarType, title, -1, PkkBaseActivity.NO_ACTION_BAR_BUTTON_TITLE);
    }

    public void setAnimations(int entry, int exit) {
        entryAnimResId = entry;
        exitAnimResId = exit;
    }

    @Override
    public void onBackPressed() {
        if (!mBaseShouldBlockBackButton) {
            onCloseClick(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the close item is handled here; every other item falls through to the superclass
        // result.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.close_btn:
                onCloseClick(null);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish so the given animations apply to this exit.
        overridePendingTransition(entryAnimResId, exitAnimResId);
    }

    public void setInnerFragmentNeedsPop(boolean needed) {
        _innerFragmentNeedsToBePoppedOffBackStack = needed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Graph activities build their own scoped graph and inject in their own onCreate, so
        // injecting here too would do it twice.
        if (!(this instanceof PkkBaseGraphActivity)) {
            PkkApplication.get(this).inject(this);
        }
        // Restores fields saved by onSaveInstanceState; a null bundle on first launch leaves them
        // at defaults.
        Icepick.restoreInstanceState(this, savedInstanceState);
        trackLaunchOrigin();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume so no bus events reach this activity or its subscribers while it is
        // paused.
        scopedBus.unregisterAll();
        scopedBus.unregister(_globalOttoEventListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scopedBus.registerAll();
        scopedBus.register(_globalOttoEventListener);

        if (_autoTrackThisScreen) {
            // Uses getScreenName, which subclasses may override.
            PkkTracker.trackScreenView(this, getScreenName());
        }

        if (_doASyncOnEveryResume) {
            SyncServiceHelper syncServiceHelper = new SyncServiceHelper(this);
            syncServiceHelper.requestSync(false, null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PkkTracker.activityStop(this);
    }

    protected void setSyncOnEveryResume(boolean doASyncOnEveryResume) {
        _doASyncOnEveryResume = doASyncOnEveryResume;
    }

    protected void disableScreenTracking() {
        _autoTrackThisScreen = false;
    }

    protected String getScreenName() {
        // Based on the runtime subclass's simple name, so each subclass gets its own name without
        // overriding.
        return PkkTextUtils.convertClassName_ToReadableName(this.getClass().getSimpleName());
    }

    protected void setupCloseButton(ActionBar actionBar) {

        // The custom view must contain actionbarBackBtn; otherwise findViewById returns null and
        // setOnClickListener throws.
        ImageButton closeBtn = (ImageButton) actionBar.getCustomView().findViewById(R.id.actionbarBackBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View event) {
                onCloseClick(event);
            }

        });
    }

    private void setActionBarTexts(ActionBar actionBar, String title, String buttonTitle) {
        // A null or empty text leaves the layout's default in place.
        if (CoreNullnessUtils.isNotNullOrEmpty(title)) {
            TextView titleView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbarTitle);
            titleView.setText(title);
        }
        if (CoreNullnessUtils.isNotNullOrEmpty(buttonTitle)) {
            TextView buttonTitleTextView = (TextView) actionBar.getCustomView()
                    .findViewById(R.id.actionbarButtonTitle);
            buttonTitleTextView.setText(buttonTitle);
        }
    }

    private void showActionBarWithOptions(ActionBarType actionBarType, String title, int actionBarLayoutId,
            String buttonTitle) {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        // The custom view is set before setActionBarTexts runs, because that method looks up its
        // views inside it.
        applyActionBarLayout(actionBar, actionBarType, actionBarLayoutId);
        // Replaces all display options with DISPLAY_SHOW_CUSTOM alone, hiding the standard title
        // and home views.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // The done and title-button layouts get no close listener, so their back button id is
        // never looked up.
        if (actionBarType != ActionBarType.DONE_BAR && actionBarType != ActionBarType.TITLE_BTN_BAR) {
            setupCloseButton(actionBar);
        }

        setActionBarTexts(actionBar, title, buttonTitle);
    }

    private void applyActionBarLayout(ActionBar actionBar, ActionBarType actionBarType, int actionBarLayoutId) {
        switch (actionBarType) {

            case STANDARD:
                actionBar.setCustomView(R.layout.actionbar_graycircle_normal);
                break;
            case STANDARD_LIGHT:
                actionBar.setCustomView(R.layout.actionbar_graycircle_normal_light);
                break;
            case CUSTOM:
                if (actionBarLayoutId == -1) {
                    throw new RuntimeException("Layout Resource Id required. This should not happen.");
                }
                actionBar.setCustomView(actionBarLayoutId);
                break;
            case BUTTON_CENTER:
                actionBar.setCustomView(R.layout.actionbar_graycircle_button_center);
                break;
            case BUTTON_RIGHT:
                actionBar.setCustomView(R.layout.actionbar_graycircle_button_right);
                break;
            case BROWSER:
                actionBar.setCustomView(R.layout.actionbar_graycircle_browser);
                break;
            case BROWSER_LIGHT:
                actionBar.setCustomView(R.layout.actionbar_graycircle_browser_light);
                break;
            case DONE_BAR:
                actionBar.setCustomView(R.layout.actionbar_graycircle_done);
                break;
            case TITLE_BTN_BAR:
                actionBar.setCustomView(R.layout.actionbar_graycircle_title_btn);
                break;
            // Every current enum value has its own case; this only catches values added later.
            default:
                actionBar.setCustomView(R.layout.actionbar_graycircle_normal);
                break;
        }
    }

    // Tracks whether the screen was opened from a push notification or an external link
    private void trackLaunchOrigin() {
        // Screens opened without this extra track nothing extra.
        String originActivityName = getIntent().getStringExtra("originActivity");
        if (CoreNullnessUtils.isNotNullOrEmpty(originActivityName)) {
            // getExtras is non-null here because a string extra was just found; the sub type may
            // still be null if absent.
            if ("fromGcmNotification".equalsIgnoreCase(originActivityName)) {
                PkkTracker.trackAppAction("notification_was_opened",
                        getIntent().getExtras().getString("notifcationMessageSubType")
                        , null, "");
                PkkTracker.trackUiEvent("notification_took_user_to", getScreenName(),
                        getIntent().getExtras().getString("notifcationMessageSubType"), 0, "");
            }

            // Independent of the notification branch, but the two values differ, so at most one
            // branch fires.
            if ("fromExternal".equalsIgnoreCase(originActivityName)) {
                PkkTracker.trackUiEvent("external_link_took_user_to", getScreenName(), null, 0, "");
            }
        }
    }

}
