/*
 * Lets the guest choose between registering and logging in. Both buttons share this fragment's
 * click handler, which asks the hosting BespokeActivity to show the matching next step.
 */
package com.selsatix.pkk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.activities.BespokeActivity;

/**
 * A new guest registers by e-mail, a known one logs in.
 */
public class BespokeRegisterOrLoginFragment extends PkkBaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bespoke_register_or_login, container, false);
        view.findViewById(R.id.auth_register).setOnClickListener(this);
        view.findViewById(R.id.auth_login).setOnClickListener(this);
        return view;
    }

    /**
     * Any click that is not from the register button, here only the login button, opens the login
     * step.
     */
    @Override
    public void onClick(View v) {
        ((BespokeActivity) getActivity()).showStep(v.getId() == R.id.auth_register
                ? new BespokeRegisterByEmailFragment() : new BespokeLoginFragment());
    }
}
