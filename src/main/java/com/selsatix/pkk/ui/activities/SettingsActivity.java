/*
 * Hosts the settings screens in settings_container, starting with SettingsFragment; this happens
 * only on first creation, because after recreation the fragment manager restores the fragments
 * itself and adding again would duplicate them.
 */
package com.selsatix.pkk.ui.activities;

import android.os.Bundle;

import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.fragments.SettingsFragment;
import com.selsatix.pkk.utils.FragmentNavigatorBuilder;

/**
 * Settings: the menu (SettingsFragment) and, above it, the notification or Facebook settings.
 */
public class SettingsActivity extends PkkBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAnimations(R.anim.hold_fragment, R.anim.slide_out_right);
        setContentView(R.layout.activity_settings);
        if (savedInstanceState == null) {
            new FragmentNavigatorBuilder(getSupportFragmentManager(), new SettingsFragment())
                    .insideContainer(R.id.settings_container)
                    .startFragment();
        }
    }
}
