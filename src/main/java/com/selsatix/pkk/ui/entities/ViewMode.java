/*
 * Drives a view-mode label that shows admin or guest wording, is hidden for users who are not
 * event admins, and opens a ChangeViewModeDialogFragment on tap. The dialog receives the caller's
 * listener together with this ViewMode. setViewModeAdmin is the only way to change the mode after
 * construction, and it refreshes the label each time.
 */
package com.selsatix.pkk.ui.entities;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.fragments.dialogs.ChangeViewModeDialogFragment.ChangeViewModeListener;
import com.selsatix.pkk.ui.fragments.dialogs.ChangeViewModeDialogFragment;

public class ViewMode {

    private TextView mViewModeTextView;
    private boolean mIsViewModeAdmin = true;
    private boolean mIsEventAdmin = false;
    FragmentActivity mActivity;

    public ViewMode(FragmentActivity activity, boolean isEventAdmin, boolean isAdminMode,
                    ChangeViewModeListener onModeChangedListener) {

        mActivity = activity;

        // mIsEventAdmin and the text view must be set before setViewModeAdmin, because that call
        // reads isAdminMode and writes to the view.
        mIsEventAdmin = isEventAdmin;

        mViewModeTextView = (TextView)activity.findViewById(R.id.view_mode);

        setViewModeAdmin(isAdminMode);
        setViewModeVisible(isEventAdmin);

        setupClickListener(onModeChangedListener);

    }

    public void setViewModeAdmin(boolean isAdmin) {
        mIsViewModeAdmin = isAdmin;
        updateViewModeText();
    }

    public boolean isAdminMode() {
        // Admin wording needs both flags. For example, a non-admin user constructed with
        // isAdminMode true still gets false here and sees the guest text.
        return (mIsEventAdmin && mIsViewModeAdmin);
    }

    private void updateViewModeText() {
        if (isAdminMode()) {
            mViewModeTextView.setText(R.string.tap_to_change_for_admin);
        } else {
            mViewModeTextView.setText(R.string.tap_to_change_for_guest);
        }
    }

    private void setViewModeVisible(boolean b) {
        if (b) {
            mViewModeTextView.setVisibility(View.VISIBLE);
        } else {
            mViewModeTextView.setVisibility(View.GONE);
        }
    }


    private void setupClickListener(final ChangeViewModeListener onViewModeChangedListener) {

        mViewModeTextView.setOnClickListener(new OpenViewModeDialogListener(this, onViewModeChangedListener));
    }

    static class OpenViewModeDialogListener implements View.OnClickListener {
      final ViewMode viewMode;
      final ChangeViewModeListener onViewModeChangedListener;

      OpenViewModeDialogListener(ViewMode viewMode, ChangeViewModeListener onViewModeChangedListener) {
        super();
        this.viewMode = viewMode;
        this.onViewModeChangedListener = onViewModeChangedListener;
      }

      @Override
      public void onClick(View v) {
        //launch dialog fragment, passing the listener for adjusting the view mode
        ChangeViewModeDialogFragment changeViewModeFrag =
                ChangeViewModeDialogFragment.newInstance(onViewModeChangedListener, viewMode);

        // The support fragment manager is used, which is why the constructor takes a
        // FragmentActivity; the tag names the dialog within that manager.
        changeViewModeFrag.show(viewMode.mActivity.getSupportFragmentManager(), "viewModeDialog");
      }
    }
}
