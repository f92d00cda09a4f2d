/*
 * Holds the string keys for intent extras, the request and result codes passed between activities,
 * and two PackageManager queries. One reports whether an intent can be handled and the other
 * whether a package is installed. The constants carry no state, so the sending and receiving side
 * of an intent must use the same key for an extra to be found.
 */
package com.selsatix.pkk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentUtils {
	/**
	 * Package name of a third-party app, for use with isAppInstalled or to aim an intent at that
	 * app. It must match the installed package id exactly.
	 */
	public static final String INSTAGRAM = "com.instagram.android";

	public static final String KEY_INVITE_LINK_DATA_URI = "inviteLinkData";
	public static final String KEY_INVITE_CODE = "inviteCode";
	public static final String KEY_JOIN_EVENT_TRIGGER = "usageMode";
	public static final String KEY_RQST_ORIGIN = "originActivity";

	public static final String RQST_ORIGIN_FROM_GCM_NOTIF = "fromGcmNotification";
	public static final String RQST_ORIGIN_FROM_EXTERNAL = "fromExternal";

	public static final String KEY_PUSH_NOTIFICATION_ID = "com.selsatix.pkk.notificationId";

	public static final String KEY_EVENT_IDENT_CODE = "event_ident_code";
	public static final String KEY_POST_IDENT_CODE = "post_ident_code";
	
	public static final String KEY_TOUR_TYPE = "tourType";
	
	public static final String KEY_SHOW_MENU = "showMenu";
	
	public static final String KEY_INVITATION_SENT_COUNT = "invitationsSentCount";

	public static final String JOIN_EVENT_TRIGGER_INVITE = "fromInviteLink";
	/**
	 * Request codes come back in onActivityResult, so each must differ from the others in this
	 * class. All of them currently do; a duplicate would make two flows impossible to tell apart
	 * there.
	 */
	public static final int REQ_CODE_REG_ADD = 1002;
	public static final int REQ_CODE_REG_ADD_BRAND = 10022;
	public static final int REQ_CODE_REG_ADD_OTHERS = 10023;
	public static final int REQ_CODE_FACEBOOK_AUTH = 1004;
	public static final int REQ_CODE_CREATE_POST = 1005;
	public static final int REQ_CODE_EDIT_EVENT = 401;
	public static final int REQ_CODE_TOUR = 201;
	public static final int REQ_CODE_CONTACT_IMPORT = 1006;
	public static final int REQ_CODE_PLAY_SERVICES_REGISTRATION = 9001;
	public static final int REQ_CODE_NATIVE_SMS = 9002;
	public static final int REQ_CODE_HOTEL_ADD_WITH_SEARCH = 10031;
	public static final int REQ_CODE_HOTEL_ADD_OTHER = 10032;
	public static final int REQ_CODE_HOTEL_MODIFY = 10033;
	public static final int REQ_CODE_CREATE_PHOTO_POSTS_FROM_GALLERY = 10051;
	public static final int REQ_CODE_CREATE_PHOTO_POST_WITH_CAMERA = 10052;

	/**
	 * Custom result codes returned through setResult. They differ from Activity.RESULT_OK (-1) and
	 * RESULT_CANCELED (0), so callers must compare against these exact values.
	 */
	public static final int RES_CODE_REG_ADD_BRAND_SUCCESS = 100220;
	public static final int RES_CODE_REG_ADD_OTHERS_SUCCESS = 100230;
	public static final int RES_CODE_FACEBOOK_SUCCESS = 10040;
	public static final int RES_CODE_HOTEL_MODIFY_SUCCESS = 100310;
	public static final int RES_CODE_CONTACT_IMPORT_INVITE_SENT = 10060;

	public static final String KEY_USER_TYPE = "userType";

	/**
	 * Resolves the intent against activities that accept the default category. It returns true
	 * when at least one activity matches, so a caller can check before starting the intent; an
	 * empty match list gives false.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		return (list.size() > 0);
	}

	/**
	 * Asks for the package's ApplicationInfo with no flags. When the package is absent the lookup
	 * throws NameNotFoundException, which is turned into false instead of being passed on.
	 */
	public static boolean isAppInstalled(Context context,
			String appPackageName) {
		boolean installed = false;
		try {
			PackageManager pm = context.getPackageManager();
			pm.getApplicationInfo(appPackageName, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
}
