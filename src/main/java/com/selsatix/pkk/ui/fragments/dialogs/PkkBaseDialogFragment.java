package com.selsatix.pkk.ui.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.ui.activities.PkkBaseGraphActivity;

/**
 * Base for the app's dialogs. Injected on attach (before its views are made), from the host's
 * graph when the host has one, else from the application graph.
 */
public abstract class PkkBaseDialogFragment extends DialogFragment {

    /** The shown dialog, for subclasses that style its window or reach its buttons. */
    protected Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PkkBaseGraphActivity)
            ((PkkBaseGraphActivity) activity).injectIntoGraph(this);
        else
            PkkApplication.get(activity).inject(this);
    }
}
