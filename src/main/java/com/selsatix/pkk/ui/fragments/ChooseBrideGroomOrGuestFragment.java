package com.selsatix.pkk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.flow.SplashPageNavigator;
import com.selsatix.pkk.ui.activities.AuthChooseActivity;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;

import javax.inject.Inject;

/**
 * Bride, groom or guest: the choice goes on as the "userType" extra of the sign-in screens.
 */
public class ChooseBrideGroomOrGuestFragment extends PkkBaseFragment implements View.OnClickListener {

    @Inject SplashPageNavigator _splashPageNavigator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_bride_groom_or_guest, container, false);
        view.findViewById(R.id.choose_bride).setOnClickListener(this);
        view.findViewById(R.id.choose_groom).setOnClickListener(this);
        view.findViewById(R.id.choose_guest).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String userType = v.getId() == R.id.choose_bride ? "bride" : v.getId() == R.id.choose_groom ? "groom" : "guest";
        // From now on a late invitation no longer moves the user to the join screens.
        _splashPageNavigator.setUserActionTakenOnChooseBrideGroomPage(true);
        Bundle extras = new Bundle();
        extras.putString("userType", userType);
        new IntentNavigatorBuilder(getActivity(), AuthChooseActivity.class).withBundleExtras(extras).startActivity();
    }
}
