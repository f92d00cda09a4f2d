/*
 * Lets the user pick between admin and user view mode in a dialog. newInstance stores the shared
 * ViewMode and a listener directly in fields. onCreateView builds two choice rows, marks the
 * current mode and shows a label for it. A tap on either row sets the mode on that same ViewMode
 * object, tells the listener and closes the dialog.
 */
package com.selsatix.pkk.ui.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.entities.ViewMode;

/**
 * Responsibilities:
 * - Switch between admin & user viewmodes
 */
public class ChangeViewModeDialogFragment extends PkkBaseDialogFragment {
    ChangeViewModeListener mListener;
    /**
     * Shared with the caller: the click listeners change this object in place, not a copy.
     */
    ViewMode mViewMode;

    /**
     * Create a new instance
     */
    public static ChangeViewModeDialogFragment newInstance(ChangeViewModeListener listener, ViewMode viewMode) {
        ChangeViewModeDialogFragment f = new ChangeViewModeDialogFragment();
        f.mViewMode = viewMode;
        f.mListener = listener;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Made again by the system (the phone turned, or the app came back): the mode and the
        // listener were not kept, so the dialog is removed. dismiss() would drop the dialog that
        // DialogFragment still sets up after this call.
        if (mViewMode == null) {
            getFragmentManager().beginTransaction().remove(this).commit();
            return null;
        }
        View v = inflater.inflate(R.layout.dialog_change_view_mode, container, false);
        if (v != null) {
            setupViews(v);
            updateModeLabel(v, mViewMode.isAdminMode());
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Widens the dialog window to the full screen width; this is done in onStart because the
        // window exists by then.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * ----------------------------------------------------------------------------------------
     * Internal Methods
     * ----------------------------------------------------------------------------------------
     */

    /**
     * load manual views from xml & setup listeners
     */
    private void setupViews(View v) {
        TextView adminBtn = (TextView) v.findViewById(R.id.dialog_viewmode_admin);
        TextView userBtn = (TextView) v.findViewById(R.id.dialog_viewmode_user);

        // The text is reset from resources just before styling, so the check mark prefix from
        // styleAsSelected is added only once each time the view is created.
        adminBtn.setText(R.string.dialog_viewmode_admin);
        userBtn.setText(R.string.dialog_viewmode_user);

        if (mViewMode.isAdminMode()) {
            styleAsSelected(adminBtn);
            styleAsUnselected(userBtn);
        } else {
            styleAsSelected(userBtn);
            styleAsUnselected(adminBtn);
        }

        adminBtn.setOnClickListener(new AdminClickListener(this));
        userBtn.setOnClickListener(new UserClickListener(this));
    }

    private void styleAsSelected(TextView adminBtn) {
        // Prefixes a check mark to the row's current text, fills the row with the primary color
        // and uses the selected text color.
        adminBtn.setText("\u2713 " + adminBtn.getText());
        adminBtn.setBackgroundColor(getResources().getColor(R.color.app_primary_color));
        adminBtn.setTextColor(getResources().getColor(R.color.view_mode_dialog_selected_txt_color));
    }

    private void styleAsUnselected(TextView adminBtn) {
        // Unselected rows use a selector background with primary-colored text, the reverse of the
        // selected look.
        adminBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable
                .choice_generic_deselected_selector));
        adminBtn.setTextColor(getResources().getColor(R.color.app_primary_color));
    }

    private void updateModeLabel(View v, boolean isViewModeAdmin) {
        TextView modeLabel = (TextView) v.findViewById(R.id.dialog_change_view_mode_lbl);
        // The label depends only on the flag passed in, which onCreateView takes from the same
        // ViewMode.
        if (isViewModeAdmin) {
            modeLabel.setText(getString(R.string.dialog_viewmode_current_mode_admin));
        } else {
            modeLabel.setText(getString(R.string.dialog_viewmode_current_mode_user));
        }
    }

    /**
     * ----------------------------------------------------------------------------------------
     * Click Listeners
     * ----------------------------------------------------------------------------------------
     */
    class AdminClickListener implements Button.OnClickListener {
        final ChangeViewModeDialogFragment fragment;

        AdminClickListener(ChangeViewModeDialogFragment f) {
            fragment = f;
        }

        @Override
        public void onClick(View view) {
            // The mode is changed before the listener runs, so the listener can read the new value
            // from the shared ViewMode.
            fragment.mViewMode.setViewModeAdmin(true);
            mListener.onViewModeChanged(true);
            getDialog().dismiss();
        }
    }

    class UserClickListener implements Button.OnClickListener {
        final ChangeViewModeDialogFragment fragment;

        UserClickListener(ChangeViewModeDialogFragment f) {
            fragment = f;
        }

        @Override
        public void onClick(View view) {
            // Same order as the admin case, with false.
            fragment.mViewMode.setViewModeAdmin(false);
            mListener.onViewModeChanged(false);
            getDialog().dismiss();
        }
    }

    /**
     * Interface : implemented by the host (Activity) to react to a view mode change
     */
    public interface ChangeViewModeListener {
        /**
         * Called with true for admin and false for user, after the shared ViewMode has already
         * been updated.
         */
        public void onViewModeChanged(boolean isViewModeAdmin);
    }
}
