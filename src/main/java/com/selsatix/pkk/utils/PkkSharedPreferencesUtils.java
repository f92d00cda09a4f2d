/*
 * Wraps two private SharedPreferences files reached through the application context.
 * clearPreferences wipes the regular file, while the permanent file is cleared separately, so
 * values written with the permanent setter survive a regular clear. Typed getters return fixed
 * defaults for absent keys (null, 0, 0L or false). Each setter writes one key and commits
 * synchronously. Lists of strings are stored as JSON text through a Gson instance supplied by the
 * caller.
 */
package com.selsatix.pkk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.PkkApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;

import timber.log.Timber;

/**
* Utilities container for shared preferences related work
*/
public class PkkSharedPreferencesUtils
{
	  /**
	   * Key names for values in the regular file; clearPreferences removes all of them at once.
	   */
	  public static final String KEY_CURRENT_USER_INFO = "user_info";
	  public static final String KEY_CLIENT_TOKEN = "client_token";
	  public static final String KEY_SESSION_TOKEN = "session_token";
	  public static final String KEY_CURRENT_USER_ID = "user_id";
	  public static final String KEY_CURRENT_EVENT_ID = "current_event_id";
	  
	  public static final String KEY_CURRENT_EVENT_IDENT_CODE = "current_event_ident_code";

	  public static final String KEY_REFCODE = "refcode_previouslyEventShortCode";
	  private static final String KEY_FB_ACCESS_EXPIRES_KEY_NAME = "facebook_access_expires" ;
	  public static final String KEY_CURRENT_USERCODE = "usercode";
	  private static final String KEY_THIS_USER_IS_ADMIN = "thisuser_is_admin" ;

	  /**
	   * File names passed to getSharedPreferences. Changing them points the app at new, empty
	   * files and leaves the values already stored unreachable.
	   */
	  private static final String KEY_PREFS_NAME = "LoginPrefsFile";
	  private static final String KEY_PERMANENT_PREFS_NAME = "permanent_preferences_file";
	  
	  private static final String KEY_FB_ALBUM_CREATED = "createdFacebookAlbum";
	  
	  private static final String KEY_NO_APP_REVIEW_POPUP = "noAppReviewPopup";

	  
	public static final String KEY_DONT_DO_FIRST_TIMER_GUEST_FLOW = "dontDoFirstTimerGuestWorkflow";
	public static final String KEY_DONT_DO_FIRST_TIMER_MESSAGING_WELCOME = "dontDoFirstTimerMessagingWelcome";
	public static final String KEY_DONT_DO_FIRST_TIMER_MESSAGING_INVITE_PPL = "dontDoFirstTimerMessagingInvitePeople";

	public static final String KEY_ADD_LOGISTICS_CLICKED = "addLogisticsClicked";
	public static final String KEY_APP_OPEN_COUNT = "appOpenCount";
	public static final String KEY_INVITE_ADMIN_CLICKED = "inviteAdminClicked";
	
	  
	  public static final String KEY_FILL_GUEST_PROFILE_CLICKED = "fillGuestProfileDetails";
	  
	public static final String KEY_SKIP_SPLASH = "skipSplash";
	  
	  public static void clearPreferences()
	  {
	    SharedPreferences.Editor editor = getEditorForSettings();
	    editor.clear();
	    // commit writes synchronously on the calling thread and reports success as a boolean,
	    // which is ignored here.
	    editor.commit();
	  }

	  /**
	   * Clears only the permanent file and leaves the regular file untouched, just as
	   * clearPreferences leaves this file untouched.
	   */
	  public static void clearPermanentPreferences()
	  {
	    SharedPreferences.Editor editor = getEditorForPermanentSettings();
	    editor.clear();
	    editor.commit();
	  }
	
	//Convenience methods for using above sharedpref methods
	public static void setGcmDeviceTokenInPrefs(String token)
	{
		// The token goes into the regular file, so clearPreferences removes it too.
		setStringPref(Globals.Property.GCM_DEVICE_TOKEN.getValue(), token);
	}
	
	  public static void markFacebookAlbumAsCreated()
	  {
	    setBooleanPref(KEY_FB_ALBUM_CREATED, true);
	  }
	  
	  public static void turnOffAppReviewPopup()
	  {
	    setBooleanPref(KEY_NO_APP_REVIEW_POPUP, true);
	  }
	
	public static void resetAppOpenCount()
	  {
	setIntPref(KEY_APP_OPEN_COUNT, 0);
	  }
	  
	  public static int getUserId()
	  {
	    // Returns 0 when no user id has been stored, because getIntPref defaults to 0.
	    return getIntPref(KEY_CURRENT_USER_ID);
	  }
	  
	  public static boolean hasCreatedFacebookAlbum()
	  {
	    return getBooleanPref(KEY_FB_ALBUM_CREATED);
	  }
	  
	  public static boolean noAppReviewPopup()
	  {
	    return getBooleanPref(KEY_NO_APP_REVIEW_POPUP);
	  }
	
	@Deprecated
	public static boolean getIsUserAdmin()
	{
		return getBooleanPref(KEY_THIS_USER_IS_ADMIN);
	}

	@Deprecated
	public static void setIsUserAdmin(boolean value)
	{
		setBooleanPref(KEY_THIS_USER_IS_ADMIN, value);
	}
	
	public static String getStringPref(String key)
	{		
        // Returns null for a missing key; getArrayListPref relies on this to fall back to an empty
        // JSON array.
        return getSettings().getString(key, null);        
    }
	
	public static String getPermanentStringPref(String key)
	{		
        return getPermanentSettings().getString(key, null);        
    }
	
	public static void setStringPref(String key, String value)
	{	
        SharedPreferences.Editor editor = getEditorForSettings();
        editor.putString(key, value);
        
        editor.commit();
   }
	
	public static void setStringPrefPermanently(String key, String value)
  {  
        SharedPreferences.Editor editor = getEditorForPermanentSettings();
        editor.putString(key, value);
        
        editor.commit();
   }
	
	public static int getIntPref(String key)
	{
        // A missing key reads as 0, which cannot be told apart from a stored 0. A key that was
        // stored with a different type makes SharedPreferences throw ClassCastException.
        return getSettings().getInt(key, 0);        
	}
	
	public static long getLongPref(String key)
  {
        return getSettings().getLong(key, 0);        
  }
	
	public static boolean getBooleanPref(String key)
  {
        return getSettings().getBoolean(key, false);        
    }
	
	public static void setIntPref(String key, int value)
	{ 
        SharedPreferences.Editor editor = getEditorForSettings();

        editor.putInt(key, value);
        editor.commit();
    }

	public static void setLongPref(String key, long value)
	{ 
        SharedPreferences.Editor editor = getEditorForSettings();
        editor.putLong(key, value);
        editor.commit();
  }

	public static void setBooleanPref(String key, boolean value)
	{
        SharedPreferences.Editor editor = getEditorForSettings();
    editor.putBoolean(key, value);
    editor.commit();
	}
	
	/**
	 * Serializes the list to JSON text and stores it as a string in the regular file, so it can be
	 * read back only with getArrayListPref.
	 */
	public static void setArrayListPref(Gson gson, String key, ArrayList<String> arrayList)
	{
		setStringPref(key, gson.toJson(arrayList));
	}
	
	public static ArrayList<String> getArrayListPref(Gson gson, String key)
	{
		ArrayList<String> arrayList;
		
		try
		{
			// An anonymous TypeToken subclass keeps the generic element type, which Gson needs in
			// order to build an ArrayList of String rather than a raw list.
			Type type = new TypeToken<ArrayList<String>>(){}.getType();
			// A missing key falls back to "[]" and gives an empty list, while a stored ["a","b"]
			// gives a two-element list. Text that is not valid JSON for a string list throws
			// JsonSyntaxException, which is caught below and replaced by an empty list.
			arrayList = gson.fromJson(CoreNullnessUtils.firstNonNull(getStringPref(key), "[]"), type);
		} catch (JsonSyntaxException e)
		{
			Timber.e(e, "Error when trying to retrieve shared preference that's supposed to be an ArrayList");
			arrayList = new ArrayList<String>();
		}	
		return arrayList;
	}
	
	
	private static SharedPreferences.Editor getEditorForSettings()
    {
        return getSettings().edit();
    }
	
	private static SharedPreferences.Editor getEditorForPermanentSettings()
  {
        return getPermanentSettings().edit();
  }

	private static SharedPreferences getSettings()
	{
		// The file is fetched through the application instance on each call rather than held in a
		// field. MODE_PRIVATE limits access to this app.
		return (SharedPreferences) (PkkApplication.get().getSharedPreferences(
                    KEY_PREFS_NAME,  Context.MODE_PRIVATE));
	}
	
	private static SharedPreferences getPermanentSettings()
  {
    return (SharedPreferences) (PkkApplication.get().getSharedPreferences(
                    KEY_PERMANENT_PREFS_NAME,  Context.MODE_PRIVATE));
  }

}
