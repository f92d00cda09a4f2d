package com.selsatix.pkk;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;
import com.yozio.android.Yozio;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 *
 * Settings that may be modified locally for testing, such as urls.
 *
 */
@SuppressWarnings("SpellCheckingInspection")
@Singleton
public class LocalSettings
{
	/**
	 * Mutable statics, unlike the other settings in this class. The server URL can also be given
	 * as the system property pkk.server.url (tests point it at a loopback server).
	 */
	public static boolean LOCLSET_GOOGLE_ANALYTICS_IS_DRY_RUN = false;
	public static String LOCLSET_SERVER_URL = System.getProperty("pkk.server.url", "https://api.backend.example/");

	/** Where uploaded media is served: the server's uploads/ path unless set apart. */
	public static String LOCLSET_S3_URL = LOCLSET_SERVER_URL + "uploads";

	public static final String INVITE_URL_BASE = "http://invite.example/";
	public final int LOCLSET_FT_SHOULD_AUTO_MOVE = 0;
	public final long fakeYozioDelay;

	private Bundle _extras;

	@Inject
	public LocalSettings()
	{
		this._extras = new Bundle();
		// This is the only assignment, so the delay is always zero.
		this.fakeYozioDelay = 0L;
	}

	/**
	 * Always false, as it compares two fixed build type names.
	 */
	public static boolean isDebugBuild()
	{
		return "debug".equalsIgnoreCase("release");
	}

	public void disableYozioTracking()
	{
		Yozio.a = false;
	}

	public void initCrashReporting()
	{
		// This tree forwards each formatted log line to Crashlytics.
		Timber.plant(new CrashReportingTree());

		Crashlytics.start(PkkApplication.get());
		// Both token values are captured only here; later changes to either preference are not
		// reflected in reports.
		Crashlytics.setString("client_token", PkkSharedPreferencesUtils.getPermanentStringPref("client_token"));
		Crashlytics.setString("session_token", PkkSharedPreferencesUtils.getStringPref("session_token"));
	}

}
