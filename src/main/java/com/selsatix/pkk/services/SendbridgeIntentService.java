/*
 * IntentService that handles each launch intent on its worker thread, so both Sendbridge calls
 * block with toBlocking().first(). The IP lookup runs first because its result is an argument of
 * the launch call. Any RuntimeException, including a failed request, is logged and that launch
 * goes unreported; nothing here retries it.
 */
package com.selsatix.pkk.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.network.api.SendbridgeApi;
import com.selsatix.pkk.utils.PkkDateUtils;

import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Reports an app launch to Sendbridge: the device's IP as Sendbridge sees it, then the launch
 * with the device's model, id, locale, carrier and OS. The intent's launch_type and trigger_type
 * extras say how the app was opened.
 */
public class SendbridgeIntentService extends IntentService {
    public static final String EXTRA_LAUNCH_TYPE = "launch_type";
    public static final String EXTRA_TRIGGER_TYPE = "trigger_type";

    /**
     * Filled in onCreate, which runs before any intent is handled.
     */
    @Inject SendbridgeApi sendbridgeApi;

    public SendbridgeIntentService() {
        super("SendbridgeIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PkkApplication.get().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // first() waits for the lookup, and the launch call below cannot be made without its
            // result.
            String ip = sendbridgeApi.getIp().toBlocking().first();
            // getSystemService may return null; the carrier name is then sent as null.
            TelephonyManager phone = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // The launch time is formatted with Sendbridge's own date format in the default time
            // zone, and the launch and trigger types come from this intent's extras.
            sendbridgeApi.sendLaunchEvent(getPackageName(), Build.MODEL,
                    Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
                    Locale.getDefault().toString(),
                    PkkDateUtils.getDateString(PkkDateUtils.SENDBRIDGE_DATE_FORMAT, PkkDateUtils.getDefaultTimeZone(), new Date()),
                    phone == null ? null : phone.getNetworkOperatorName(), "android", Build.VERSION.RELEASE, ip,
                    intent.getStringExtra(EXTRA_LAUNCH_TYPE), intent.getStringExtra(EXTRA_TRIGGER_TYPE)).toBlocking().first();
        } catch (RuntimeException e) {
            Timber.e(e, "Could not report the launch to Sendbridge");
        }
    }
}
