/*
 * Holds app-wide request codes, status codes and tour constants, plus static helpers over shared
 * preferences. The app-open count written by incrementAppOpenCount is what shouldShowReviewPrompt
 * reads, and the version written by saveAppVersion is what getSavedAppVersion returns to the
 * update check.
 */
package com.selsatix.pkk;

import android.os.Build;

import com.selsatix.pkk.model.db.PkkDatabaseHelper;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

public class Globals
{
	public static final int POST_REQUEST_CODE = 1;
	public static final int COMMENT_REQUEST_CODE = 2;
	public static final int GUESTS_REQUEST_CODE = 3;
	public static final int MANAGE_ALBUMS_REQUEST_CODE = 4;

	public static final int RESPONSE_STATUS_OK = 200;
	public static final int RESPONSE_STATUS_FAIL = 201;

	public static final int CURRENT_API_VERSION = Build.VERSION.SDK_INT;
	public static final int CROP_PICTURE = 301; //an activity identifier
	public static final int ACTIVITY_CHOOSE_BRIDE_GROOM_OR_GUEST = 301; //an activity identifier

	// TOUR CONSTANTS
	public static final int TOUR_SCREEN_CLOSED = 2001;
	public static final int TOUR_SCREEN_FINISHED = 2002;

	/**
	 * Shared preference keys.
	 */
	public enum Property {
		/**
		 * Each constant carries the shared-preference key it is stored under, read back through
		 * getValue.
		 */
		GCM_DEVICE_TOKEN("registration_id"), APP_VERSION("appVersion");

		private String value;
		Property(final String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public static PkkDatabaseHelper getDbHelper2(){ return PkkApplication.get().getDbHelper();}

	/**
	 * Reads the stored count under the key appOpenCount and writes it back plus one;
	 * PkkApplication.onCreate calls this once per process start.
	 */
	public static void incrementAppOpenCount(){
		final int count = PkkSharedPreferencesUtils.getIntPref("appOpenCount");
		PkkSharedPreferencesUtils.setIntPref("appOpenCount", count + 1);
	}

	public static boolean shouldShowReviewPrompt(boolean hasReviewBeenRequested){
		if(hasReviewBeenRequested){
			return false;
		}else{
			final int count = PkkSharedPreferencesUtils.getIntPref("appOpenCount");
			// True only when the stored count is exactly 10 and the no-review flag is off; an
			// eleventh open returns false again, so only one launch can show the prompt.
			return count == 10 && !PkkSharedPreferencesUtils.noAppReviewPopup();
		}
	}

	@Deprecated
	public static String getUserCode() {
		return PkkSharedPreferencesUtils.getStringPref("usercode");
	}

	@Deprecated public static User  getCurrentUser(){
		final int userId = PkkSharedPreferencesUtils.getUserId();
		return User.findUserById(userId);
	}


	public static String getGcmDeviceToken() {
		final String tocken = PkkSharedPreferencesUtils.getStringPref(Property.GCM_DEVICE_TOKEN.getValue());
		// An empty string stands for no token. After an update, e.g. saved version 2030515 against
		// code 2030516, a stored token is ignored until saveAppVersion records the new code.
		return PkkApplication.wasAppUpdated() || tocken == null || tocken.isEmpty()
		       ? ""
		       : tocken;
	}

	public static void saveAppVersion() {
		PkkSharedPreferencesUtils.setIntPref(Property.APP_VERSION.getValue(), PkkApplication.getAppVersionCode());
	}

	public static int getSavedAppVersion() {
		return PkkSharedPreferencesUtils.getIntPref(Property.APP_VERSION.getValue());
	}

}
