/*
 * Welcome dialog that explains messaging, shown once per role: admins of the current event and
 * guests each have a separate preference flag. showWelcomeIfNeeded checks that flag and shows a
 * new instance. In that instance, onCreateView binds the views, and setupViews picks admin or
 * guest text from UserSession. The continue button sets the flag for the current role, dismisses
 * the dialog and sends a tracking event labelled admin or guest. setupViews reads _session and
 * _uiUtils, so Dagger must have filled them before the view is created.
 */
package com.selsatix.pkk.ui.fragments.dialogs;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.ui.viewmodels.EventViewModel;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;
import com.selsatix.pkk.utils.UiUtils;
import com.morihacky.android.icobutton.IcoButton;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class FirstTimerMessagingWelcomeDialogFragment extends PkkBaseDialogFragment {

    public final static String FRAGTAG_MESSAGING_WELCOME
            = "firstTimerMessagingWelcomeDialogFragment";

    /**
     * Package-private so the same-package Dagger adapter can assign these fields.
     */
    @Inject UiUtils _uiUtils;
    @Inject UserSession _session;
    @Inject Picasso _picasso;

    @InjectView(R.id.first_timer_messaging_dialog_img_messaging_icon) ImageView _messagingIcon;
    @InjectView(R.id.first_timer_messaging_dialog_img_header_banner) ImageView _banner;
    @InjectView(R.id.first_timer_messaging_dialog_btn_continue) IcoButton _continueBtn;

    @InjectView(R.id.first_timer_messaging_dialog_txt_1) TextView _txt1;
    @InjectView(R.id.first_timer_messaging_dialog_txt_2) TextView _txt2;

    public FirstTimerMessagingWelcomeDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_bizgen_first_timer_messaging, container, false);
        ButterKnife.inject(this, v);
        setupViews();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is 90 percent of the display width, truncated: 720 pixels gives 648. The height
        // follows the content.
        int w = (int) (_uiUtils.getDisplayWidth() * 0.9);
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setLayout(w, h);
    }

    /**
     * Runs on an existing instance but shows a freshly built one under FRAGTAG_MESSAGING_WELCOME;
     * the calling instance only reads the flag. isUserAdminOfEvent selects which role's flag is
     * checked.
     */
    public void showWelcomeIfNeeded(FragmentManager fm, boolean isUserAdminOfEvent) {
        if (shouldShowWelcome(isUserAdminOfEvent)) {
            FirstTimerMessagingWelcomeDialogFragment mwd = new FirstTimerMessagingWelcomeDialogFragment();
            mwd.show(fm, FRAGTAG_MESSAGING_WELCOME);
        }
    }

    @OnClick(R.id.first_timer_messaging_dialog_btn_continue)
    protected void dismissWelcomeDialog() {
        // The key ends with the role boolean: an admin writes dontDoFirstTimerMessagingWelcometrue
        // and a guest writes dontDoFirstTimerMessagingWelcomefalse. The role comes from the
        // session here, not from the argument that was given to showWelcomeIfNeeded.
        PkkSharedPreferencesUtils.setBooleanPref("dontDoFirstTimerMessagingWelcome"
                + _session.isUserAdminOfCurrentEvent(), true);
        if (getDialog() != null) {
            getDialog().dismiss();
        }

        PkkTracker.trackUiEvent("first_timer_messaging_welcome_dialog_seen",
                _session.isUserAdminOfCurrentEvent() ? "admin" : "guest", null, -1, "xcf_messaging");
    }

    // --------------------------
    // private helpers
    // --------------------------
    private boolean shouldShowWelcome(boolean isGuestAdminOfCurrentEvent) {
        // the "seen" flag is kept separately for admins and guests
        return !PkkSharedPreferencesUtils.getBooleanPref("dontDoFirstTimerMessagingWelcome"
                + isGuestAdminOfCurrentEvent);
    }

    private void setupViews() {
        _messagingIcon.setColorFilter(ColorFilterCache.getWhiteColorFilter());
        _picasso.load(R.drawable.icvectorwhitemessages).fit().into(_banner);
        _continueBtn.setTextColor(getResources().getColor(R.color.white));
        _uiUtils.roundCorners(_continueBtn, R.color.radicalred, R.dimen.button_corner_radius, true);

        // The current event is wrapped only to read the couple's name for the guest text.
        EventViewModel currentEvent =
                new EventViewModel(_session.getCurrentEvent());

        // Admins get two fixed strings; for guests, the first string is formatted with the
        // couple's name.
        if (_session.isUserAdminOfCurrentEvent()) {
            _txt1.setText(R.string.partner_opt_in_dialog_info_admin_1);
            _txt2.setText(R.string.partner_opt_in_dialog_info_admin_2);
        } else {
            _txt1.setText(getString(R.string.partner_opt_in_dialog_info_guest_1,
                    currentEvent.getCouplesName()));
            _txt2.setText(R.string.partner_opt_in_dialog_info_guest_2);
        }
    }

}
