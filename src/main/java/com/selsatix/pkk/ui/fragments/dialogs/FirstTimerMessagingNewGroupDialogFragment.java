/*
 * One-screen dialog introducing group messaging; it takes no input and only dismisses itself.
 * Dagger fills _uiUtils and _picasso, onCreateView inflates the layout and binds the views through
 * ButterKnife, and setupViews then styles them, so setupViews must run after ButterKnife.inject.
 * onStart sizes the window, and the continue button dismisses the dialog and logs a tracking
 * event.
 */
package com.selsatix.pkk.ui.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.selsatix.pkk.utils.UiUtils;
import com.morihacky.android.icobutton.IcoButton;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class FirstTimerMessagingNewGroupDialogFragment extends PkkBaseDialogFragment {

    public final static String FRAGTAG_FIRST_TIMER_MESSAGING_GROUP_INTRO
            = "FirstTimerMessagingNewGroupDialogFragment";

    @Inject
    UiUtils _uiUtils;
    @Inject
    Picasso _picasso;

    @InjectView(R.id.first_timer_messaging_new_group_dialog_img_messaging_icon)
    ImageView _messagingIcon;
    @InjectView(R.id.first_timer_messaging_new_group_dialog_btn_continue)
    IcoButton _continueBtn;
    @InjectView(R.id.first_timer_messaging_new_group_dialog_img_header_banner)
    ImageView _banner;


    public FirstTimerMessagingNewGroupDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_bizgen_first_timer_messaging_create_group, container, false);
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
        // Width is 90 percent of the display, truncated to an int: a 1080-pixel display gives 972.
        // The height wraps the content.
        int w = (int) (_uiUtils.getDisplayWidth() * 0.9);
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setLayout(w, h);
    }

    @OnClick(R.id.first_timer_messaging_new_group_dialog_btn_continue)
    protected void dismissWithTracking() {
        // When no dialog exists, dismissal is skipped but the tracking event below is still sent.
        if (getDialog() != null) {
            getDialog().dismiss();
        }

        PkkTracker.trackUiEvent("first_timer_messaging_new_group_dialog_seen",
                null, null, -1, "xcf_messaging");
    }

    // --------------------------
    // private helpers
    // --------------------------
    private void setupViews() {
        // The icon is tinted white through a shared filter, and Picasso loads the banner drawable
        // resized by fit to the banner view's measured size.
        _messagingIcon.setColorFilter(ColorFilterCache.getWhiteColorFilter());
        _picasso.load(R.drawable.icvectorwhitemessages).fit().into(_banner);
        _continueBtn.setTextColor(getResources().getColor(R.color.white));
        _uiUtils.roundCorners(_continueBtn, R.color.radicalred, R.dimen.button_corner_radius, true);
    }

}
