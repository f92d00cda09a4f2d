/*
 * Builds an alert that cannot be cancelled, showing the given message and a single OK button. The
 * button's listener does nothing, so pressing it only dismisses the dialog.
 */
package com.selsatix.pkk.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.activities.PkkBaseActivity;

import timber.log.Timber;

public class PkkExceptionUtils
{
  public static void alertGenericError(final PkkBaseActivity activity, String errorMessage)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(errorMessage).setCancelable(false)
      .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
      {

        @Override
        public void onClick(DialogInterface dialog, int which)
        {

        }
      });
    AlertDialog alert = builder.create();
    // The dialog is shown only while the activity is not finishing, since showing a window on a
    // finishing activity can fail. Otherwise a debug line is logged and the dialog is dropped.
    if (!activity.isFinishing())
    {
      alert.show();
    }
    else
    {
      Timber.d("alertGenericError not showing alert because user moved away from screen");
    }
  }
}
