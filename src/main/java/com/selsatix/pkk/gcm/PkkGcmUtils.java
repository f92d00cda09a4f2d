/*
 * Registers the device for GCM push only when no token is stored yet and Play Services are
 * available. A background task fetches the token and posts it to the server. Back on the main
 * thread, the task saves the token in prefs only when the server's JSON reply has "success" true.
 * If Play Services are missing, a recovery dialog may be shown instead.
 */
package com.selsatix.pkk.gcm;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.network.NetworkClient;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PkkGcmUtils {

    private static GoogleCloudMessaging gcm;


    /**
     * Passing true for suppressAlerts skips the Play Services error dialog, leaving a silent
     * no-op.
     */
    public static void registerDeviceToken(Activity activity, boolean suppressAlerts) {
        // Check to make sure we haven't already stored a device token
        if ( CoreNullnessUtils.isNullOrEmpty(Globals.getGcmDeviceToken()) ) {
            // note: this returns result = SUCCESS if this device supports Google Play Services
            if (PkkGooglePlayServicesUtils.isPlayServicesAvailable(activity)) {
                // Start background task to register token
                startRegistrationTask(activity);
            }
            else {
                if ( !suppressAlerts )
                    PkkGooglePlayServicesUtils.showErrorDialogIfRecoverable(activity);
            }
        }
    }



    private static void startRegistrationTask(final Activity activity) {
        new AsyncTask<Void, Void, Void>() {

            private String mRegistrationId;
            private String mResponseJson;

            @Override
            protected Void doInBackground(Void... oops) {
                // This runs off the main thread because registering with GCM and posting to the
                // server are network calls.
                mRegistrationId = fetchGcmToken(activity);
                Timber.v("gcm device token = %s", mRegistrationId);
                if(!mRegistrationId.isEmpty())
                    mResponseJson = sendTokenToServer(mRegistrationId);
                else
                    Timber.e("Error retrieving device token from GCM");
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                super.onPostExecute(v);

                try {
                    // The response stays null when the token was empty, so nothing is stored and a
                    // later call will try again.
                    if(mResponseJson!=null) {

                        // A reply such as {"success":true} stores the token. A reply without a
                        // "success" key throws JSONException, which is caught below.
                        boolean successFlag = new JSONObject(mResponseJson).getBoolean("success");
                        if(successFlag)
                            PkkSharedPreferencesUtils.setGcmDeviceTokenInPrefs(mRegistrationId);
                        else
                            Timber.e("Error on server while storing device token");
                    }
                } catch (JSONException e) {
                    Timber.e("JSONParse Exception");
                    e.printStackTrace();
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Returns "" when registration throws an IOException; the caller treats an empty token as
     * failure.
     */
    static String fetchGcmToken(Activity activity) {
        String token = "";
        try {
            token = getGcmInstance(activity).register(getSenderId());
        } catch (IOException e) {
            e.printStackTrace();
            Timber.e("Error :" + e.getMessage());
        }
        return token;
    }


    private static String sendTokenToServer(String mRegistrationId) {
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("user[gcm_push_notification_device_token]", mRegistrationId));
        return NetworkClient.sendPostRequest("users/update_device_notification_token", pairs);
    }



    // HELPER METHODS
    private static GoogleCloudMessaging getGcmInstance(Activity activity) {
        // The instance is created once and cached statically from the application context, so the
        // activity is not held.
        if (gcm == null)
            gcm = GoogleCloudMessaging.getInstance(activity.getApplicationContext());
        return gcm;
    }
    private static String getSenderId() {
        return PkkApplication.get().getString(R.string.gcm_sender_id);
    }

}
