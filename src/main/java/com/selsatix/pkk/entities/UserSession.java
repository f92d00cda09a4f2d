/*
 * Holds the app's current user and current event in one shared instance. Each is cached in memory,
 * and its id is mirrored in shared preferences so it can be reloaded after the memory copy is
 * cleared. The getters fill the cache lazily and the setters write both memory and preferences.
 * The role and admin checks are derived from the user and event together. checkSessionOrBump sends
 * the user to the splash screen when either is missing, and logout wipes memory, preferences, the
 * database and the Facebook session.
 */
package com.selsatix.pkk.entities;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.facebook.Session;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.model.db.data.User.USER_ROLE;
import com.selsatix.pkk.ui.activities.SplashPageActivity;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;
import com.selsatix.pkk.utils.PkkPermissionsUtils;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.Module;
import timber.log.Timber;

/**
 * It is also a Dagger module with no provider methods, and its injection adapter binds it as a
 * singleton, so every injection site shares these cached fields.
 */
@Module
@Singleton
public class UserSession {

    /**
     * Null means not loaded yet or cleared; the getters treat null as a cue to reload.
     */
    private User _currentUser;
    private Event _currentEvent;


    // CTOR
    @Inject
    public UserSession() {
    }


    // GETTERS AND SETTERS
    public Event getCurrentEvent() {
        //      Try to load last-used Event from Prefs
        if(_currentEvent==null) _currentEvent = loadSavedEvent();
        //      Try to load the most recent event reported by the server
        if(_currentEvent==null && getCurrentUser()!=null) _currentEvent = loadMostRecentEventFromServer();
        //      Finally, try to just load an event from the local DB
        if(_currentEvent==null) _currentEvent = loadFirstEvent();
        //      Return whatever we found... could still be null
        return _currentEvent;
    }
    /**
     * Both the id and the ident code are stored, but a null event only resets the id pref to 0.
     */
    public void setCurrentEvent(Event event) {
        this._currentEvent = event;
        if(event==null) clearCurrentEventPref();
        else {
            PkkSharedPreferencesUtils.setIntPref("current_event_id", event.getId());
            PkkSharedPreferencesUtils.setStringPref("current_event_ident_code", event.getIdentCode());
        }
    }
    /**
     * Reloads from the stored "user_id" whenever the cache is empty, for example after
     * clearCachedObjects.
     */
    public User getCurrentUser() {
        if(_currentUser==null)
            _currentUser = User.findUserById(PkkSharedPreferencesUtils.getIntPref("user_id"));
        return _currentUser;
    }
    /**
     * The crash reporter's user identity is kept in step with the session; passing null clears it
     * and wipes the user prefs.
     */
    public void setCurrentUser(User user) {
        this._currentUser = user;
        updateCrashlyticsUser(user);
        if(user==null) clearUserPrefs();
        else {
            PkkSharedPreferencesUtils.setIntPref("user_id", user.getId());
            PkkSharedPreferencesUtils.setStringPref("usercode", user.getUsercode());
        }
    }
    /**
     * Both parts are checked here so the permissions helper, which receives this whole session,
     * can rely on them being present.
     */
    public boolean isUserAdminOfCurrentEvent() {
        if(getCurrentUser()==null || getCurrentEvent()==null)
            return false;

        return PkkPermissionsUtils.isThisUserAdminOfEvent(this);
    }
    /**
     * hasSession runs first, so the getId calls that follow never act on a null user or event.
     */
    public boolean isCurrentUserEventCreator() {
        return hasSession() && getCurrentUser().getId()==getCurrentEvent().getCreatorId();
    }
    public boolean isBride() {
        return hasRole(USER_ROLE.BRIDE);
    }
    public boolean isGroom() {
        return hasRole(USER_ROLE.GROOM);
    }
    public boolean isPartner() {
        return hasRole(USER_ROLE.PARTNER);
    }

    // BOOLEAN QUESTIONS
    /**
     * Makes sure we have ample information to continue in this app.  The critical data includes the current User AND the current Event.
     * If either of these is missing, we need to bump the user back out to the splash screen.
     * @return true if bumping user out of app, false if no need for this.
     */
    public boolean checkSessionOrBump(Context currentContext) {
        // hasSession calls both getters, which can fill the caches from prefs, the server-reported
        // id or the local DB before deciding.
        if(!hasSession()) {
            // With no context, the tracking and logging are skipped, but the bump still happens.
            if(currentContext!=null) {
                PkkTracker.trackAppAction(
                        "bump_user_to_splash_as_no_session_info",
                        currentContext.getClass().getSimpleName(),
                        null,
                        "");
                Timber.e("Bumping user out of app from screen %s", currentContext.getClass().getSimpleName());
            }
            return bumpToSplash(currentContext);
        }
        return false;
    }
    public boolean hasSession() {
        return getCurrentEvent()!=null && getCurrentUser()!=null;
    }
    /**
     * The user is cleared before the splash screen is launched, so the stored user id is already 0
     * when it opens; it always returns true, which gives checkSessionOrBump its "bumped" result.
     */
    public boolean bumpToSplash(Context context) {
        setCurrentUser(null);
        new IntentNavigatorBuilder(context, SplashPageActivity.class)
                .finishThisScreenWhenDone()
                .clearFromBackStack()
                .startActivity();
        return true;
    }
    public boolean hasStoredUsercode() {
        return CoreNullnessUtils.isNotNullOrEmpty(PkkSharedPreferencesUtils.getStringPref("usercode"));
    }


    /**
     * The session-specific prefs are reset before all prefs are cleared, and the database is
     * emptied last, through the application's DB helper.
     */
    public void logout(Context c) {
        //      Clear objects in memory
        clearCachedObjects();
        //      Clear any session-specific preferences
        clearUserPrefs();
        clearCurrentEventPref();
        closeFacebookSession();
        //      Nuke prefs
        PkkSharedPreferencesUtils.clearPreferences();
        //      Nuke db
        PkkApplication.get(c).getDbHelper().clearDatabase();
        //		Reset app open counter
        PkkSharedPreferencesUtils.resetAppOpenCount();
    }
    /**
     * Clears memory only; the next getter call reloads from whatever the preferences still hold.
     */
    public void clearCachedObjects() {
        _currentEvent = null;
        _currentUser = null;
    }
    /**
     * No-op when Facebook has no active session.
     */
    public void closeFacebookSession() {
        Session session = Session.getActiveSession();
        if(session!=null) session.closeAndClearTokenInformation();
    }



    // HELPER METHODS
    private boolean hasRole(USER_ROLE role) {
        // For example, if the user id is 7 and the event's creator id is 7, the creator role is
        // used: "Bride" makes isBride true, because case is ignored. Otherwise the fiance role is
        // checked.
        String userRole;
        if(getCurrentEvent()==null) return false;
        if(isCurrentUserEventCreator()) {
            userRole = CoreNullnessUtils.firstNonNull(getCurrentEvent().getCreatorRole(), ""); // need "" as back-up value to avoid NPE in equalsIgnoreCase call
        } else {
            userRole = CoreNullnessUtils.firstNonNull(getCurrentEvent().getFianceRole(), ""); // need "" as back-up value to avoid NPE in equalsIgnoreCase call
        }
        switch(role) {
            case BRIDE: return "bride".equalsIgnoreCase(userRole);
            case GROOM: return "groom".equalsIgnoreCase(userRole);
            case PARTNER: return "partner".equalsIgnoreCase(userRole);
            default: return false;
        }
    }
    private void updateCrashlyticsUser(User user) {
        if(user!=null) {
            Crashlytics.setUserIdentifier(user.getUsercode());
            Crashlytics.setUserName(user.getName());
        }
        else {
            Crashlytics.setUserIdentifier(null);
            Crashlytics.setUserName(null);
        }
    }
    private void clearCurrentEventPref() {
        PkkSharedPreferencesUtils.setIntPref("current_event_id", 0);
    }
    /**
     * Also clears the stored user info and the admin flag, so they don't carry over to the next
     * user.
     */
    private void clearUserPrefs() {
        PkkSharedPreferencesUtils.setStringPref("usercode", null);
        PkkSharedPreferencesUtils.setIntPref("user_id", 0);
        PkkSharedPreferencesUtils.setStringPref("user_info", null);
        PkkSharedPreferencesUtils.setIsUserAdmin(false);
    }
    private Event loadSavedEvent() {
        return Event.findEventById(PkkSharedPreferencesUtils.getIntPref("current_event_id"));
    }
    private Event loadMostRecentEventFromServer() {
        // _currentUser is non-null here because getCurrentEvent only calls this after
        // getCurrentUser returned non-null, which fills the field. An id of 0 or less means the
        // server reported no event.
        int id = _currentUser.getMostRecentEventId_FromServer();
        Event event;
        if(id>0) event = Event.findEventById(id);
        else event = null;
        return event;
    }
    private Event loadFirstEvent() {
        Event event;
        List<Event> events = Event.getAll();
        if(CoreNullnessUtils.isNullOrEmpty(events)) {
            Timber.i("Couldn't find any events in the database, when trying to retrieve current event");
            event = null;
        } else {
            event = events.get(0);
            // The fallback choice is saved as the current event id, so the next load finds it
            // through loadSavedEvent instead of falling back again.
            PkkSharedPreferencesUtils.setIntPref("current_event_id", event.getId());
        }
        return event;
    }

}
