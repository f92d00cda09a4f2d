/*
 * Application subclass that sets up process-wide state at startup: the static instance, the
 * database helper, the Dagger object graph, and the injected settings and session. Static
 * accessors such as get, getRefWatcher and Globals.getDbHelper2 hand that state to other code, so
 * they return null before onCreate has run. It also supplies the fixed version name and code and
 * the hidden network-failure commands.
 */
package com.selsatix.pkk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;

import com.selsatix.pkk.entities.AppSession;
import com.selsatix.pkk.model.db.PkkDatabaseHelper;
import com.selsatix.pkk.model.modules.Modules;
import com.selsatix.pkk.network.NetworkClient;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class PkkApplication extends Application
{
	private static PkkDatabaseHelper _databaseHelper;
	private static PkkApplication _instance;
	private ObjectGraph _objectGraph;

	@Inject LocalSettings _localSettings;
	@Inject AppSession _appSession;

	/**
	 * @see com.squareup.leakcanary.LeakCanary
	 */
	private RefWatcher _refWatcher;

	SharedPreferences mPrefs;

	/**
	 * Convenience method to get the application from a context.
	 */
	public static PkkApplication get(Context context)
	{
		return (PkkApplication) context.getApplicationContext();
	}

	public static PkkApplication get()
	{
		return _instance;
	}

	public static boolean wasAppUpdated()
	{
		// True whenever the version saved by Globals.saveAppVersion differs from the fixed code
		// below, so it stays true until that save runs.
		return Globals.getSavedAppVersion() != PkkApplication.getAppVersionCode();
	}

	public static String getAppVersionName()
	{
		return "2.3.5.16";
	}

	public static int getAppVersionCode()
	{
		return 2030516;
	}

	/**
	 * Hidden commands that toggle simulated network failure.
	 *
	 * @param text the entered text
	 * @return whether the text updated the app
	 */
	public static boolean textDoesUpdateAppPreference(String text)
	{
		final Toast toast;
		String txt = null;
		boolean updated = false; // whether a preference was updated
		// Matching ignores case, so PKKTNN also works; any other text leaves txt null, shows no
		// toast and returns false.
		if (text.equalsIgnoreCase("pkktnn"))
		{
			NetworkClient.setForceNetworkFailure(true);
			txt = "simulate network failure";
		}
		else if (text.equalsIgnoreCase("pkktny"))
		{
			NetworkClient.setForceNetworkFailure(false);
			txt = "no longer simulate network failure";
		}

		if (txt != null)
		{
			toast = Toast.makeText(PkkApplication.get(), txt, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 0);
			toast.show();
			updated = true;
		}

		return updated;
	}

	/**
	 * Should only be used for testing.
	 */
	public static void setDbHelper_ForTesting(PkkDatabaseHelper pdb)
	{
		// onCreate assigns the helper again, so a replacement set before onCreate does not survive
		// it.
		_databaseHelper = pdb;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		_refWatcher = LeakCanary.install(this);

		// Set first, because initCrashReporting below reaches the application through the static
		// get().
		_instance = (PkkApplication) getApplicationContext();
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		_databaseHelper = PkkDatabaseHelper.getInstance(this);

		// The graph must exist before inject runs, and injection must come before the calls on
		// _appSession and _localSettings, which stay null until then.
		_objectGraph = ObjectGraph.create(Modules.list(this));

		inject(this);

		_appSession.ensureTokens();
		_localSettings.disableYozioTracking();
		_localSettings.initCrashReporting();

		Globals.incrementAppOpenCount();
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
		_databaseHelper.closeDatabaseIfOpen();
	}

	/**
	 * The Dagger object graph used for injection.
	 */
	public ObjectGraph getObjectGraph()
	{
		return _objectGraph;
	}

	/**
	 * Injects the members of the given object.
	 */
	public void inject(Object o)
	{
		getObjectGraph().inject(o);
	}


	public PkkDatabaseHelper getDbHelper()
	{
		return _databaseHelper;
	}


	public static RefWatcher getRefWatcher()
	{
		return get()._refWatcher;
	}
}
