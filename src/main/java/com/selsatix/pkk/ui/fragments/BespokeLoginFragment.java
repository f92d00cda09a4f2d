/*
 * Guest login step of the join flow, built on the shared login form. On submit, PkkAuthentication
 * logs in from the form's fields with the user type "guest". When it reports completion, the
 * hosting BespokeActivity is told through onAuthenticated.
 */
package com.selsatix.pkk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.activities.BespokeActivity;
import com.selsatix.pkk.ui.entities.PkkAuthentication;
import com.selsatix.pkk.ui.entities.PkkAuthentication$onAuthenticationComplete;

/**
 * The guest logs in by e-mail, then joins the wedding.
 */
public class BespokeLoginFragment extends PkkBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final so the click listener can hand the whole form view to the login call, which reads
        // the fields from it.
        final View view = inflater.inflate(R.layout.auth_login_form, container, false);
        view.findViewById(R.id.auth_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken at tap time and kept final, so the completion callback uses this activity
                // instead of calling getActivity later.
                final BespokeActivity activity = (BespokeActivity) getActivity();
                new PkkAuthentication(activity).loginFromForm("guest", view, new PkkAuthentication$onAuthenticationComplete() {
                    @Override
                    public void onComplete() {
                        activity.onAuthenticated();
                    }
                });
            }
        });
        return view;
    }
}
