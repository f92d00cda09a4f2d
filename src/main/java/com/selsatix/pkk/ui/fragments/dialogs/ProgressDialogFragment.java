package com.selsatix.pkk.ui.fragments.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** A spinner that the user cannot dismiss. */
public class ProgressDialogFragment extends DialogFragment {

    public ProgressDialogFragment() {
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        return dialog;
    }

    /** Dismissing a spinner that is not showing does nothing. */
    @Override
    public void dismiss() {
        if (getFragmentManager() != null) super.dismissAllowingStateLoss();
    }
}
