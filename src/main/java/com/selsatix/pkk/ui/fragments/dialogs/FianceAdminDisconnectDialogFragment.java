package com.selsatix.pkk.ui.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Event;

import javax.inject.Inject;

/**
 * Asks before detaching the linked fiance from the current event; on yes the link is cleared on
 * the event and on the server (e/{id}/detach_fiance).
 */
public class FianceAdminDisconnectDialogFragment extends PkkBaseDialogFragment {

    @Inject UserSession _session;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Event event = _session.getCurrentEvent();
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.fiance_disconnect_message, event.getFianceFullName()))
                .setPositiveButton(R.string.fiance_disconnect_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        event.detachFianceAdminFromServerAndDatabase(null);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
