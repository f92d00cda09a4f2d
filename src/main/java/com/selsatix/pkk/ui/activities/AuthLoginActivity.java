/*
 * Shows the e-mail login form and, on submit, hands PkkAuthentication.loginFromForm the "userType"
 * extra and the activity's whole content view.
 */
package com.selsatix.pkk.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.entities.PkkAuthentication;

/**
 * Logs in by e-mail; PkkAuthentication stores the user and moves on by the "userType" extra.
 */
public class AuthLoginActivity extends PkkBaseActivity {

    PkkAuthentication _authentication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_login_form);
        _authentication = new PkkAuthentication(this);
        findViewById(R.id.auth_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is read at click time from the launching intent; a missing one is
                // passed on as null.
                _authentication.loginFromForm(getIntent().getStringExtra("userType"),
                        findViewById(android.R.id.content), null);
            }
        });
    }
}
