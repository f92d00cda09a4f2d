/*
 * Dialog showing one guest's profile picture above a pager of questionnaire pages for that guest's
 * membership in the current event. onCreateView binds the views and removes the title bar.
 * onActivityCreated then loads the guest from the guest_id argument, and loadProfileImage and
 * setupPager, which both read _guest, run only after that lookup. While resumed, the fragment is
 * registered on the scoped bus, and an OnQuestionnaireUpdated event closes the dialog.
 */
package com.selsatix.pkk.ui.fragments.dialogs;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.ui.adapters.GuestProfileQuestionnairePagerAdapter;
import com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireBaseFragment;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class GuestProfileQuestionnaireContainerDialogFragment
        extends PkkBaseDialogFragment {

    @Inject Picasso _picasso;
    @Inject UserSession _session;
    @Inject ScopedBus scopedBus;

    @InjectView(R.id.pkk_dialog_profile_questionnaire_container_img_profilepic)
    ImageView _profilePic;
    @InjectView(R.id.pkk_dialog_profile_questionnaire_container_pager)
    ViewPager _profileQuestionnairePager;

    /**
     * Null until onActivityCreated looks it up.
     */
    private User _guest;

    public GuestProfileQuestionnaireContainerDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_bizgen_guest_profile_questionnaire_container, container, false);
        ButterKnife.inject(this, v);
        setupViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        _guest =
                User.findUserById(getArguments().getInt("guest_id", -1));

        loadProfileImage();
        setupPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so bus events reach this dialog only between
        // onResume and onPause.
        scopedBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        scopedBus.unregister(this);
    }

    @Subscribe
    public void OnQuestionnaireUpdated(GuestProfileQuestionnaireBaseFragment.OnQuestionnaireUpdated event) {
        // Any questionnaire update posted on the bus closes the whole container dialog.
        getDialog().dismiss();
    }

    // -------------------------
    // private helpers
    // -------------------------
    /** The picture and the pager fill the dialog, which has no title bar. */
    private void setupViews(View v) {
        // requestWindowFeature must be called before the window's content is set, which is why it
        // runs here while the view is still being created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void loadProfileImage() {
        // Picasso is asked to load only when the URL is non-null and non-empty; otherwise the
        // image view keeps what the layout gave it.
        if (!CoreNullnessUtils.isNullOrEmpty(_guest.getProfileImageUrl())) {
            _picasso
                    .load(_guest.getProfileImageUrl())
                    .into(_profilePic);
        }
    }

    private void setupPager() {
        // The membership joins the session's current event to this guest. The adapter receives it
        // together with the child fragment manager, so its pages are children of this dialog.
        Membership m = Membership.findByEventAndGuest(_session.getCurrentEvent(), _guest);

        GuestProfileQuestionnairePagerAdapter ctaPager =
                new GuestProfileQuestionnairePagerAdapter(getChildFragmentManager(), m);

        _profileQuestionnairePager.setAdapter(ctaPager);
    }

}
