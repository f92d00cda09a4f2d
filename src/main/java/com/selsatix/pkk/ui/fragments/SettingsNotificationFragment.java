/*
 * Fetches the user's notification settings through a Retrofit callback when the activity is
 * created. It shows one RowSettingsNotification per returned setting, and hides the progress view
 * on success and failure alike. Both callbacks return at once when getActivity() is null, so no
 * views of a detached screen are touched. A failure goes first to RetrofitErrorHandler with the
 * scoped bus, and a generic server-error alert shows only when the handler returns false.
 */
package com.selsatix.pkk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selsatix.pkk.R;
import com.selsatix.pkk.network.RetrofitErrorHandler;
import com.selsatix.pkk.network.api.PkkNotificationSettingsApi;
import com.selsatix.pkk.ui.Crouton;
import com.selsatix.pkk.ui.custom_widgets.RowSettingsNotification;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The user's notification settings as the server has them, one switch row each.
 */
public class SettingsNotificationFragment extends PkkBaseFragment {

    @Inject PkkNotificationSettingsApi _notificationSettingsApi;

    /**
     * Both are set in onCreateView and used only by the callbacks below.
     */
    private LinearLayout _rows;
    private View _progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings_notification, container, false);
        _rows = (LinearLayout) v.findViewById(R.id.settings_notification_rows);
        _progress = v.findViewById(R.id.settings_notification_progress);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        _notificationSettingsApi.getNotificationSettings(new Callback<PkkNotificationSettingsApi.NotificationSettings>() {
            @Override
            public void success(PkkNotificationSettingsApi.NotificationSettings settings, Response response) {
                if (getActivity() == null) {
                    return;
                }
                _progress.setVisibility(View.GONE);
                // Cleared before adding, so the rows show only the server's list.
                _rows.removeAllViews();
                // A missing list leaves no rows and the progress view stays hidden.
                if (settings.notification_types != null) {
                    for (PkkNotificationSettingsApi.NotificationSetting setting : settings.notification_types) {
                        _rows.addView(new RowSettingsNotification(getActivity(), setting));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }
                _progress.setVisibility(View.GONE);
                // A false result from the handler makes the generic alert show instead.
                if (!RetrofitErrorHandler.handleNetworkError(error, scopedBus)) {
                    Crouton.showAlert(getActivity(), R.string.error_generic_server_error);
                }
            }
        });
    }
}
