package com.selsatix.pkk.ui.entities;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.selsatix.pkk.ui.Crouton;
import com.selsatix.pkk.utils.UiUtils;

import java.sql.SQLException;

/**
 * Shows a spinner while the resource a screen was opened for has not arrived, gives up with the
 * helper's error after a while, and reports the outcome once a sync has finished.
 */
public class ContentLoaderHelper {

    public static final long SYNC_CHECK_DELAY_MILLIS = 15000;

    private final Activity _activity;
    private final UiUtils _uiUtils;
    private final ContentLoader _contentLoader;
    private final Handler _handler = new Handler();
    private boolean _spinnerShown = false;

    public ContentLoaderHelper(Activity activity, UiUtils uiUtils, ContentLoader contentLoader) {
        _activity = activity;
        _uiUtils = uiUtils;
        _contentLoader = contentLoader;
    }

    public ContentLoader getContentLoader() {
        return _contentLoader;
    }

    /**
     * The spinner shows only while the resource is missing and nothing has been done about it.
     */
    public void updateSpinner() {
        boolean missing = !_contentLoader.isActionTaken()
                && !_contentLoader.getResourceHelper().hasResource(_contentLoader.getActionType());
        if (missing && !_spinnerShown && !_activity.isFinishing()) {
            _uiUtils.showSpinner(((FragmentActivity) _activity).getSupportFragmentManager());
            _spinnerShown = true;
        } else if (!missing) {
            hideSpinner();
        }
    }

    /**
     * If the spinner is still up when the delay has passed, the wait ends with the error message.
     */
    public void scheduleSyncCheck() {
        _handler.removeCallbacksAndMessages(null);
        _handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (_spinnerShown) {
                    hideSpinner();
                    showError();
                }
            }
        }, SYNC_CHECK_DELAY_MILLIS);
    }

    public void hideSpinner() {
        _handler.removeCallbacksAndMessages(null);
        if (_spinnerShown) {
            _uiUtils.hideSpinner();
            _spinnerShown = false;
        }
    }

    /**
     * Called after a sync: a requested resource that is still missing gives the error; one that is
     * there but did not change gives the helper's "no update" message. Either way it is acted on
     * once only.
     */
    public void showPendingMessage() throws SQLException {
        if (!_contentLoader.isRequestPending() || _activity.isFinishing()) {
            return;
        }
        ContentLoader.ResourceHelper helper = _contentLoader.getResourceHelper();
        if (!helper.hasResource(_contentLoader.getActionType())) {
            showError();
            _contentLoader.setActionTaken(true);
        } else if (!_contentLoader.didVersionChangeDuringSync()) {
            String message = helper.getNoUpdateMessage(_contentLoader.getSrcIntent());
            if (message != null && !_contentLoader.isActionTaken()) {
                Crouton.showInfo(_activity, message);
            }
            _contentLoader.setActionTaken(true);
        }
    }

    private void showError() {
        Crouton.showAlert(_activity, _contentLoader.getResourceHelper().getErrorMessageId());
    }
}
