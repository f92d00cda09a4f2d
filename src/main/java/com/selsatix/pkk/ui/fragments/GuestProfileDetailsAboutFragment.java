/*
 * Shows a guest's answers for the current event as a list. The guest id comes from the "guest_id"
 * argument, and the membership linking that guest to the event is looked up on each refresh. The
 * adapter is set only when all answers exist. Refreshes happen when the activity is created and on
 * each questionnaire update posted while the fragment is resumed.
 */
package com.selsatix.pkk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.ui.adapters.GuestProfileAboutDetailsAdapter;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * The "About" page of a guest profile: the guest's questionnaire answers as sentences, one row
 * each. Until every answer is given, a hint shows instead. The rows follow new answers.
 */
public class GuestProfileDetailsAboutFragment extends PkkBaseFragment {

    @Inject UserSession _session;

    private ListView _aboutList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_guest_profile_about, container, false);
        _aboutList = ButterKnife.findById(v, R.id.guestProfileAboutList);
        // With no adapter the list counts as empty, so setting null in showAnswers reveals this
        // hint.
        _aboutList.setEmptyView(ButterKnife.findById(v, R.id.guestProfileAboutEmpty));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showAnswers();
    }

    @Override
    public void onResume() {
        super.onResume();
        scopedBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        scopedBus.unregister(this);
    }

    @Subscribe
    public void onQuestionnaireUpdated(GuestProfileQuestionnaireBaseFragment.OnQuestionnaireUpdated event) {
        showAnswers();
    }

    private void showAnswers() {
        // -1 stands in when the argument is missing; what comes back then is up to findUserById.
        User guest = User.findUserById(getArguments().getInt("guest_id", -1));
        Membership membership = Membership.findByEventAndGuest(_session.getCurrentEvent(), guest);

        // A missing membership and a partial set of answers both clear the list.
        if (membership != null && membership.areAllGuestProfileAnswersAvailable()) {
            _aboutList.setAdapter(new GuestProfileAboutDetailsAdapter(getActivity(), membership));
        } else {
            _aboutList.setAdapter(null);
        }
    }
}
