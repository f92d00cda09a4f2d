/*
 * Shows the device's Facebook state and lets the user close the session. onCreateView binds the
 * layout's status text and disconnect button. showStatus fills them once the activity exists, and
 * again after each disconnect click. That way the text and the button's enabled state follow the
 * SDK's active session and the album flag kept in shared preferences.
 */
package com.selsatix.pkk.ui.fragments.fb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.Session;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.ui.fragments.PkkBaseFragment;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

import javax.inject.Inject;

/**
 * Facebook settings: whether the device holds an open Facebook session and whether the wedding's
 * album was published, and a button that closes the session and forgets its token.
 */
public class FacebookSettingsFragment extends PkkBaseFragment {

    /**
     * Supplies closeFacebookSession, which the disconnect button runs.
     */
    @Inject UserSession _session;

    private TextView _status;
    private View _disconnect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_facebook_settings, container, false);
        _status = (TextView) v.findViewById(R.id.facebook_settings_status);
        _disconnect = v.findViewById(R.id.facebook_settings_disconnect);
        // showStatus runs right after the close, so the text and button reflect the session as it
        // stands after the click.
        _disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _session.closeFacebookSession();
                showStatus();
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First fill of the status. Android runs onCreateView before this callback, so _status and
        // _disconnect are already bound.
        showStatus();
    }

    private void showStatus() {
        Session session = Session.getActiveSession();
        // No active session, or one that is not open (not yet opened or already closed), counts as
        // not connected.
        boolean connected = session != null && session.isOpened();
        String album = getString(PkkSharedPreferencesUtils.hasCreatedFacebookAlbum()
                ? R.string.facebook_settings_album_created : R.string.facebook_settings_album_not_created);
        // Two lines of text: the connection state, a newline, then the album state.
        _status.setText(getString(connected ? R.string.facebook_settings_connected : R.string.facebook_settings_not_connected) + "\n" + album);
        // Disconnect is offered only while a session is open.
        _disconnect.setEnabled(connected);
    }
}
