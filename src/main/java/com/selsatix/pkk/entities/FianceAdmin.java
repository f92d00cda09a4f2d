/*
 * Shows one of two dialogs for managing the event's fiance admin link, chosen by the event's
 * fiance id.
 */
package com.selsatix.pkk.entities;

import android.support.v4.app.FragmentActivity;

import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.ui.fragments.dialogs.FianceAdminDisconnectDialogFragment;
import com.selsatix.pkk.ui.fragments.dialogs.FianceAdminInviteDialogFragment;

public class FianceAdmin {

    public static void showFianceAdminDialog(FragmentActivity act, Event userEvent) {

        // Only a positive id counts as connected and gets the disconnect dialog; 0 or a negative
        // id gets the invite dialog. Each dialog is shown under its own fragment tag.
        if (userEvent.getFianceId() > 0) {
            FianceAdminDisconnectDialogFragment fadFragment = new FianceAdminDisconnectDialogFragment();
            fadFragment.show(act.getSupportFragmentManager(), "fianceAdminDisconnect");
        } else {
            FianceAdminInviteDialogFragment fadFragment = new FianceAdminInviteDialogFragment();
            fadFragment.show(act.getSupportFragmentManager(), "fianceAdminInvite");
        }
    }
}
