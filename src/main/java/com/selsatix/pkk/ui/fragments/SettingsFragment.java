/*
 * The settings menu, with three rows. Notifications and Facebook each open an inner fragment in
 * settings_container as a new back-stack entry, and the host activity is told that an inner
 * fragment needs popping. Logging out asks for confirmation, calls UserSession.logout, then starts
 * SplashPageActivity with the back stack cleared and this screen finished.
 */
package com.selsatix.pkk.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.ui.activities.SplashPageActivity;
import com.selsatix.pkk.ui.fragments.fb.FacebookSettingsFragment;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;

import javax.inject.Inject;

/**
 * The settings menu: notification settings, Facebook, and logging out (which clears the session,
 * the preferences and the database, then starts over at the splash).
 */
public class SettingsFragment extends PkkBaseFragment {

    @Inject UserSession _session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        v.findViewById(R.id.settings_notifications).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInnerFragment(new SettingsNotificationFragment());
            }
        });
        v.findViewById(R.id.settings_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInnerFragment(new FacebookSettingsFragment());
            }
        });
        v.findViewById(R.id.settings_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmLogout();
            }
        });
        return v;
    }

    private void showInnerFragment(Fragment fragment) {
        // With replace and addToBackStack, Back returns to this menu; each tap pushes another
        // entry.
        getFragmentManager().beginTransaction()
                .replace(R.id.settings_container, fragment)
                .addToBackStack(null)
                .commit();
        // Tells the host that an inner fragment is on the back stack; it is set right after
        // commit, which the fragment manager carries out later.
        getPkkActivity().setInnerFragmentNeedsPop(true);
    }

    private void confirmLogout() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.settings_logout_confirm)
                .setPositiveButton(R.string.settings_logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout runs before the navigation, and clearing the back stack keeps
                        // Back from reaching screens of the ended session.
                        _session.logout(getActivity());
                        new IntentNavigatorBuilder(getActivity(), SplashPageActivity.class)
                                .clearFromBackStack()
                                .finishThisScreenWhenDone()
                                .startActivity();
                    }
                })
                .setNegativeButton(R.string.button_cancel, null)
                .show();
    }
}
