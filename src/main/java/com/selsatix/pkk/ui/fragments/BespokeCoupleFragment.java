/*
 * Opening step of the guest join flow. It shows which couple invited the guest, taking the name
 * from the injected navigator's join-wedding data. A tap on the join button asks the hosting
 * BespokeActivity to show the register-or-login step.
 */
package com.selsatix.pkk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.flow.SplashPageNavigator;
import com.selsatix.pkk.ui.activities.BespokeActivity;

import javax.inject.Inject;

/**
 * The invitation: whose wedding the guest is about to join.
 */
public class BespokeCoupleFragment extends PkkBaseFragment {

    @Inject SplashPageNavigator _splashPageNavigator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bespoke_couple, container, false);
        // The fragment must be hosted by a BespokeActivity, or the cast in the click handler
        // fails.
        view.findViewById(R.id.bespoke_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BespokeActivity) getActivity()).showStep(new BespokeRegisterOrLoginFragment());
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String coupleName = _splashPageNavigator.getJoinWeddingData().getCoupleName();
        // With no couple name, the text from the layout is left as it is.
        if (coupleName != null) {
            ((TextView) getView().findViewById(R.id.bespoke_couple_name)).setText(getString(R.string.onboarding_invited_to, coupleName));
        }
    }
}
