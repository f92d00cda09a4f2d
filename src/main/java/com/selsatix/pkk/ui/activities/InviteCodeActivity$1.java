package com.selsatix.pkk.ui.activities;

import android.content.DialogInterface;

class InviteCodeActivity$1 implements DialogInterface.OnClickListener {
    final InviteCodeActivity activity;

    InviteCodeActivity$1( InviteCodeActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the help dialog when Okay is tapped.
     */
    public void onClick( DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
