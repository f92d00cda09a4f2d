/*
 * Builds one row of a notification-settings list and keeps its check box in step with the server.
 * The constructor shows the setting's name and stored choice. Each user toggle goes through save,
 * which sends the new value as a string. The callback either records that value in the setting
 * object or calls revert. _requested remembers the last choice sent, so the listener can tell a
 * user's toggle from the setChecked that revert performs.
 */
package com.selsatix.pkk.ui.custom_widgets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.PkkServerResponseGeneric;
import com.selsatix.pkk.network.api.PkkNotificationSettingsApi;
import com.selsatix.pkk.ui.Crouton;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One notification setting: its name and a switch. Turning the switch saves the choice on the
 * server; when the server refuses, the switch goes back.
 */
public class RowSettingsNotification extends LinearLayout {

    /**
     * Filled by the inject call in the constructor, which runs before the listener exists, so save
     * never sees it unset.
     */
    @Inject PkkNotificationSettingsApi _notificationSettingsApi;

    private final Activity _activity;
    private final PkkNotificationSettingsApi.NotificationSetting _setting;
    private final CheckBox _toggle;
    /**
     * Last choice sent to the server, or the stored one after a revert; the listener sends only
     * when the box differs from it.
     */
    private boolean _requested;

    public RowSettingsNotification(Activity activity, PkkNotificationSettingsApi.NotificationSetting setting) {
        super(activity);
        PkkApplication.get(activity).inject(this);
        _activity = activity;
        _setting = setting;
        _requested = setting.user_wants_notification;
        LayoutInflater.from(activity).inflate(R.layout.row_settings_notification, this);
        ((TextView) findViewById(R.id.row_settings_notification_name)).setText(setting.display_name);
        _toggle = (CheckBox) findViewById(R.id.row_settings_notification_toggle);
        // Set before the listener is attached, so showing the stored value sends no request.
        _toggle.setChecked(setting.user_wants_notification);
        _toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A switch set back after a refusal already matches the last requested choice.
                if (isChecked != _requested) {
                    _requested = isChecked;
                    save(isChecked);
                }
            }
        });
    }

    private void save(final boolean wantsNotification) {
        _notificationSettingsApi.updateNotificationSettings(_setting.name, String.valueOf(wantsNotification),
                new Callback<PkkServerResponseGeneric>() {
                    @Override
                    public void success(PkkServerResponseGeneric result, Response response) {
                        // A null body counts as success; only a reply whose isSuccess is false
                        // reverts, as does any network or HTTP failure.
                        if (result == null || result.isSuccess()) {
                            // The setting object holds the last value the server accepted, which
                            // is what revert falls back to.
                            _setting.user_wants_notification = wantsNotification;
                        } else {
                            revert();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        revert();
                    }
                });
    }

    private void revert() {
        // Updating _requested before setChecked makes the listener see isChecked equal to
        // _requested, so the reverted box is not sent again.
        _requested = _setting.user_wants_notification;
        _toggle.setChecked(_setting.user_wants_notification);
        Crouton.showAlert(_activity, R.string.settings_notification_not_saved);
    }
}
