/*
 * Tracks splash-screen state and decides when to leave the splash page and which activity to open
 * next. Callers record progress through setters: the call timestamp, moves to the chooser or
 * bespoke page, and a user action on the chooser. shouldHoldSplash, getNextScreenClass and
 * getRemainingHangTime read that state together with the persisted "skipSplash" preference.
 * moveOnFromSplash starts the next screen only when shouldHoldSplash returns true, delayed by
 * whatever remains of the hang time. reset clears the state and the preference but keeps
 * _destinationScreen and _extras.
 */
package com.selsatix.pkk.model.flow;

import android.os.Bundle;

import com.selsatix.pkk.R;
import com.selsatix.pkk.models.JoinWeddingData;
import com.selsatix.pkk.ui.activities.BespokeActivity;
import com.selsatix.pkk.ui.activities.ChooseBrideGroomOrGuestActivity;
import com.selsatix.pkk.ui.activities.PkkBaseActivity;
import com.selsatix.pkk.ui.activities.TimelineActivity;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;

/* Helper class that manages navigation from splash page. */
@Singleton
public class SplashPageNavigator {

    @Inject
    public SplashPageNavigator(){
    }

    /**
     * Minimum time in milliseconds that the splash stays up, counted from the recorded call
     * timestamp.
     */
    public final long SPLASH_SCREEN_HANG_TIME = 1850;
    public final long TIME_UNTIL_WE_MOVE_TO_CHOOSE_BRIDEGROOM = 2000;
    protected JoinWeddingData _joinWeddingData;
    /**
     * -1 means no call has started; hasYozioCallStarted tests for this value.
     */
    private long _timeStampForYozioCall = -1;
    private boolean _userActionTakenOnChooseBrideGroomPage;
    private Bundle _extras = new Bundle();
    private boolean _movedToChooseBrideGroomPage;
    private boolean _movedToBespokePage;
    /**
     * Opened when the skip preference is set; null falls back to TimelineActivity.
     */
    private Class _destinationScreen;
    
    public void reset(){
        setSkipSplashPref(false);
        _joinWeddingData = null;
        _timeStampForYozioCall = -1;
        _userActionTakenOnChooseBrideGroomPage = false;
        _movedToChooseBrideGroomPage = false;
        _movedToBespokePage = false;
    }

    public boolean shouldHoldSplash(){

        // The branch order sets precedence: the skip preference beats the page flags, which beat
        // the timestamp. A true result is what lets moveOnFromSplash start the next screen.
        if(isSkipSplashPref()){
            return true;
        }
        else if(_movedToBespokePage){
            return false;
        }
        else if (_movedToChooseBrideGroomPage){
            // On the chooser page, holding continues only while getJoinWeddingData().b() is true
            // and the user has not acted there.
            return getJoinWeddingData().b() && !_userActionTakenOnChooseBrideGroomPage;
        }
        else{
            // With no timestamp recorded, getNextScreenClass would also return null, so nothing is
            // started.
            if(!hasYozioCallStarted()){
                return false;
            }
            else if(getTimeSinceYozioCall() >= SPLASH_SCREEN_HANG_TIME && getTimeSinceYozioCall() <= SPLASH_SCREEN_HANG_TIME){
                return false;
            }
            else{
                return true;
            }
        }
    }

    public Class getNextScreenClass(){
        if(isSkipSplashPref()){
            return _destinationScreen != null ? _destinationScreen : TimelineActivity.class;
        }
        else if(!_movedToChooseBrideGroomPage){

            if(!hasYozioCallStarted()){
                return null;
            }
            else{
                // getJoinWeddingData().b() picks the target: true opens BespokeActivity, false
                // opens the chooser.
                return getJoinWeddingData().b() ? BespokeActivity.class : ChooseBrideGroomOrGuestActivity.class;
            }
        }
        else{
            // Once on the chooser page, BespokeActivity follows only until the user acts there;
            // after that there is no next screen.
            if(!_userActionTakenOnChooseBrideGroomPage){
                return BespokeActivity.class;
            }
            else{
                return null;
            }
        }
    }

    public long getRemainingHangTime(){

        if(_movedToChooseBrideGroomPage){
            return 0;
        }
        else if(!hasYozioCallStarted()){
            return 0;
        }
        else{
            // Example: with the timestamp 600 ms ago this returns 1850 - 600 = 1250; at 1850 ms or
            // later it returns 0, so the delay is never negative.
            return getTimeSinceYozioCall() >= SPLASH_SCREEN_HANG_TIME ? 0 : SPLASH_SCREEN_HANG_TIME - getTimeSinceYozioCall();
        }
    }

    public void setSkipSplashPref(boolean b){
        PkkSharedPreferencesUtils.setBooleanPref("skipSplash", b);
    }

    public void setMovedToChooseBrideGroomPage(boolean movedToChooseBrideGroomPage) {
        _movedToChooseBrideGroomPage = movedToChooseBrideGroomPage;
    }

    public void setMovedToBespokePage(boolean movedToBespokePage) {
        _movedToBespokePage = movedToBespokePage;
    }

    public void setTimeStampForYozioCall(long now){
        _timeStampForYozioCall = now;
    }

    public void setUserActionTakenOnChooseBrideGroomPage(boolean b) {
        _userActionTakenOnChooseBrideGroomPage = b;
    }

    public JoinWeddingData getJoinWeddingData(){
        // Created lazily, so this never returns null, even after setJoinWeddingData(null) or
        // reset.
        if(_joinWeddingData == null){
            _joinWeddingData = new JoinWeddingData();
        }

        return _joinWeddingData;
    }

    public void setJoinWeddingData(JoinWeddingData j){
        _joinWeddingData = j;
    }

    public void moveOnFromSplash(PkkBaseActivity activity){

        if(shouldHoldSplash()){
            Class c = getNextScreenClass();
            // The delay from getRemainingHangTime lets the splash finish its minimum display time
            // before the next screen opens.
            new IntentNavigatorBuilder(activity, c)
                    .withADelayOf(getRemainingHangTime())
                    .withAnimations(R.anim.slide_in_from_right,R.anim.slide_out_from_left)
                    .withBundleExtras(_extras)
                    .clearFromBackStack()
                    .finishThisScreenWhenDone()
                    .startActivity();
        }
    }

    long getTimeSinceYozioCall(){
        // Elapsed milliseconds by Joda-Time's clock; 0 before any timestamp is set.
        return !hasYozioCallStarted() ? 0 : DateTime.now().getMillis() - _timeStampForYozioCall;
    }

    private boolean isSkipSplashPref(){
        // Read from shared preferences on every call, so a value saved earlier, even by another
        // instance, still applies.
        return PkkSharedPreferencesUtils.getBooleanPref("skipSplash");
    }

    private boolean hasYozioCallStarted(){
        return _timeStampForYozioCall != -1;
    }
}
