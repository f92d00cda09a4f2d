/*
 * Decides which activity an external request should open and builds the stack of intents leading
 * to it. setExternalRequestData stores the request, and getNextScreenToMoveTo asks it for a target
 * using the user session. getNextClassesToLaunch expands some targets into a chain of parent
 * screens, and getTaskStackBuilder turns that chain into intents with extras.
 */
package com.selsatix.pkk.model.flow;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.selsatix.pkk.entities.DeepLinkData;
import com.selsatix.pkk.entities.ExternalRequestData;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.ui.activities.GuestListActivity;
import com.selsatix.pkk.ui.activities.GuestProfileDetailsActivity;
import com.selsatix.pkk.ui.activities.MessagingActivity;
import com.selsatix.pkk.ui.activities.TimelineActivity;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;

import javax.inject.Inject;

public class ExternalRequestNavigator {

    private final UserSession _userSession;
    private ExternalRequestData _externalRequestData;
    /**
     * Set to true only on the final intent, so that activity knows it ends the chain.
     */
    public static final String KEY_THIS_LAST_CLASS_TO_LAUNCH = "externalRequestNavigatorFinalClassToBeLaunched";

    @Inject
    public ExternalRequestNavigator(UserSession userSession){
        _userSession = userSession;
    }

    public Class getNextScreenToMoveTo(){
        if(_externalRequestData == null){
            return TimelineActivity.class;
        }
        else{
            return _externalRequestData.getTargetActivity(_userSession);
        }
    }

    public TaskStackBuilder getTaskStackBuilder(Context context) {
        TaskStackBuilder ts = TaskStackBuilder.create(context);
        Class[] classesToLaunch = getNextClassesToLaunch();
        // Starts at 1 so it equals classesToLaunch.length on the last pass; for the two-class
        // messaging chain the flag is added when count is 2.
        int count = 1;
        Bundle bx = new Bundle();

        for(Class i : classesToLaunch){
            if(_externalRequestData != null){
                // With request data, each class gets its own extras; without it, the one Bundle
                // created above is used for every intent.
                bx = _externalRequestData.buildExtras(i);
            }
            //If we have reached the complete set of classes, add a flag to let the next activity know
            if(count == classesToLaunch.length){
                bx.putBoolean(KEY_THIS_LAST_CLASS_TO_LAUNCH, true);
            }
            ts.addNextIntent(new IntentNavigatorBuilder(context, i)
                    .withBundleExtras(bx)
                    .getIntent());
            count += 1;

        }

        return ts;
    }

    public Class[] getNextClassesToLaunch(){

        // Guest-profile and messaging targets get their parent screens beneath them in the stack;
        // any other target is launched alone.
        if(getNextScreenToMoveTo() == GuestProfileDetailsActivity.class){
            return new Class[]{TimelineActivity.class, GuestListActivity.class, GuestProfileDetailsActivity.class};
        }
        else if(getNextScreenToMoveTo() == MessagingActivity.class){
            return new Class[]{TimelineActivity.class, MessagingActivity.class};
        }
        else{
            return new Class[] {getNextScreenToMoveTo()};
        }
    }

    public ExternalRequestData getExternalRequestData(){
        return _externalRequestData;
    }

    public void setExternalRequestData(ExternalRequestData e){
        if(e == null){
            // A null argument becomes a DeepLinkData built from null, so after any call here the
            // field is non-null and the timeline default no longer applies.
            _externalRequestData = new DeepLinkData(null);
        }
        else{
            _externalRequestData = e;
        }
    }

}
