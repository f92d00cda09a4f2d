/*
 * Checks whether Google Play Services are usable and offers a recovery dialog when they are not.
 * isPlayServicesAvailable saves the status code in a static field, and
 * showErrorDialogIfRecoverable reads that field, so the check must run first. The dialog's
 * positive button opens the Play Services store page for a result.
 */
package com.selsatix.pkk.gcm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.selsatix.pkk.R;
import com.selsatix.pkk.utils.IntentUtils;

public class PkkGooglePlayServicesUtils {

    private static final String TAG = "PkkGcmUtils";

    /**
     * Shared between the availability check and the dialog; holds the most recent status code.
     */
    private static int mResultCode;

    public static boolean isPlayServicesAvailable(Activity activity) {
        mResultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        boolean result;
        // Only SUCCESS counts as available; every other status code returns false.
        switch (mResultCode) {
            case ConnectionResult.SUCCESS:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }


    public static void showErrorDialogIfRecoverable(Activity activity) {
        // Only errors the user can fix get a dialog; other codes are just logged.
        if (GooglePlayServicesUtil.isUserRecoverableError(mResultCode))
            showErrorDialog(activity, mResultCode);
        else
            Log.i(TAG, "This device is not supported.");
    }


    private static void showErrorDialog(final Activity activity, int errorCode) {
        // Build dialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        // SERVICE_VERSION_UPDATE_REQUIRED gives an "update" button label; any other recoverable
        // code gives an "enable" label.
        final int buttonStringId = (errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) ?
                R.string.popup_google_play_services_update :
                R.string.popup_google_play_services_enable;

        final Intent intent =
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));

        dialogBuilder.setTitle(R.string.popup_section_error_heading)
                .setMessage(R.string.popup_google_play_services_msg);

        dialogBuilder.setPositiveButton(buttonStringId,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens the Play Services page in the store app. The activity receives the
                        // request code back in onActivityResult.
                        activity.startActivityForResult(intent, IntentUtils.REQ_CODE_PLAY_SERVICES_REGISTRATION);
                    }
                }
        );
        // Declining just closes the dialog, and no request is sent to the activity.
        dialogBuilder.setNegativeButton(R.string.popup_button_no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
        dialogBuilder.show();
    }
}
