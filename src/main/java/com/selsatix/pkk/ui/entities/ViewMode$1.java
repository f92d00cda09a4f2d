package com.selsatix.pkk.ui.entities;

import android.view.View;

import com.selsatix.pkk.ui.fragments.dialogs.ChangeViewModeDialogFragment;
import com.selsatix.pkk.ui.fragments.dialogs.ChangeViewModeDialogFragment.ChangeViewModeListener;

/**
 * Opens the mode dialog, passing both the listener and this ViewMode so the choice can be reported
 * back.
 */
class ViewMode$1 implements View.OnClickListener {
  final ViewMode viewMode;
  final ChangeViewModeListener onViewModeChangedListener;

  ViewMode$1(ViewMode viewMode, ChangeViewModeListener onViewModeChangedListener) {
    super();
    this.viewMode = viewMode;
    this.onViewModeChangedListener = onViewModeChangedListener;
  }

  @Override
  public void onClick(View v) {
    //launch dialog fragment, passing the listener for adjusting the view mode
    ChangeViewModeDialogFragment changeViewModeFrag =
            ChangeViewModeDialogFragment.newInstance(onViewModeChangedListener, viewMode);

    // Uses the support fragment manager, since mActivity is a FragmentActivity; "viewModeDialog"
    // is the tag the dialog is shown under.
    changeViewModeFrag.show(viewMode.mActivity.getSupportFragmentManager(), "viewModeDialog");
  }
}
