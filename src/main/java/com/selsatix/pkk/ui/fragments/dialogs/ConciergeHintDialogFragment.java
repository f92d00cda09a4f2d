package com.selsatix.pkk.ui.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.selsatix.pkk.R;

/**
 * The concierge tip on the logistics screen: what the couple can ask the concierge to arrange.
 */
public class ConciergeHintDialogFragment extends PkkBaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.concierge_hint_title)
                .setMessage(R.string.concierge_hint_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
