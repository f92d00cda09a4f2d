/*
 * Checks two rules in Globals that are backed by preferences. The first is that the review prompt
 * shows at the tenth start unless it was turned off or the argument is true. The second is that
 * the GCM device token reads empty until one is stored, and again once the stored app version
 * differs from the running one.
 */
package com.selsatix.pkk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selsatix.pkk.Globals;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalsPrefsTest {

    @Test
    public void reviewPromptShowsOnTheTenthStartOnlyUntilTurnedOff() {
        // At 9 opens there is no prompt; one increment makes 10, and the prompt shows.
        PkkSharedPreferencesUtils.setIntPref("appOpenCount", 9);
        assertFalse(Globals.shouldShowReviewPrompt(false));
        Globals.incrementAppOpenCount();
        assertTrue(Globals.shouldShowReviewPrompt(false));
        // Passing true suppresses the prompt even at the tenth start.
        assertFalse(Globals.shouldShowReviewPrompt(true));
        PkkSharedPreferencesUtils.turnOffAppReviewPopup();
        assertFalse(Globals.shouldShowReviewPrompt(false));
    }

    @Test
    public void gcmTokenIsEmptyUntilStoredAndAfterAnAppUpdate() {
        // Fresh preferences hold no saved version, so the app counts as updated until
        // saveAppVersion records the current one.
        assertTrue(PkkApplication.wasAppUpdated());
        Globals.saveAppVersion();
        assertFalse(PkkApplication.wasAppUpdated());
        assertEquals("", Globals.getGcmDeviceToken());

        PkkSharedPreferencesUtils.setGcmDeviceTokenInPrefs("token-1");
        assertEquals("token-1", Globals.getGcmDeviceToken());

        // Storing version 1 makes the saved version differ from the running app's, so the stored
        // token reads as empty.
        PkkSharedPreferencesUtils.setIntPref(Globals.Property.APP_VERSION.getValue(), 1);
        assertEquals("", Globals.getGcmDeviceToken());
    }
}
