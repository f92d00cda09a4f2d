/*
 * Asks a yes/no question built from a registry name and the couple's names. Yes calls back into
 * the hosting RegistryAddOthersActivity, and no just closes the dialog.
 */
package com.selsatix.pkk.ui.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.activities.RegistryAddOthersActivity;

/**
 * Asks the couple to confirm the registry name and the names it is listed under; "yes" lets
 * RegistryAddOthersActivity save it.
 */
public class ConfirmOtherRegistryNamesDialogFragment extends PkkBaseDialogFragment {

    /**
     * Both strings travel in the arguments bundle rather than in fields, so they survive the
     * fragment being recreated. The dialog is added under the tag confirmOtherRegistryNames.
     */
    public static void show(FragmentManager fragmentManager, String registryName, String coupleNames) {
        Bundle args = new Bundle();
        args.putString("registryName", registryName);
        args.putString("coupleNames", coupleNames);
        ConfirmOtherRegistryNamesDialogFragment dialog = new ConfirmOtherRegistryNamesDialogFragment();
        dialog.setArguments(args);
        dialog.show(fragmentManager, "confirmOtherRegistryNames");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The two arguments fill the format string in order: registry name first, then couple
        // names.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.registry_confirm_other_names,
                        getArguments().getString("registryName"), getArguments().getString("coupleNames")))
                .setPositiveButton(R.string.string_yes, new DialogInterface.OnClickListener() {
                    // Assumes the host is a RegistryAddOthersActivity; any other host throws
                    // ClassCastException when yes is tapped.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((RegistryAddOthersActivity) getActivity()).onOtherRegistryNamesConfirmed();
                    }
                })
                .setNegativeButton(R.string.string_no, null)
                .create();
    }
}
