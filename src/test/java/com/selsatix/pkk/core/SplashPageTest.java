/*
 * Drives the splash screen under a controlled clock. advance moves both the Joda wall clock and
 * the main looper. startSplashAndAnswerYozio runs the Yozio service synchronously, and nextScreen
 * reads which activity the splash started. The cases cover a first run that waits out the hang
 * time before the choose page, a wedding short code that leads to the Bespoke page, no Yozio
 * answer at all, and a skip-splash preference that goes straight to the timeline. tearDown clears
 * Yozio's static metadata and restores the system clock, since both outlive a test.
 */
package com.selsatix.pkk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selsatix.pkk.entities.AppSession;
import com.selsatix.pkk.services.YozioIntentService;
import com.selsatix.pkk.ui.activities.BespokeActivity;
import com.selsatix.pkk.ui.activities.ChooseBrideGroomOrGuestActivity;
import com.selsatix.pkk.ui.activities.SplashPageActivity;
import com.selsatix.pkk.ui.activities.TimelineActivity;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;
import com.yozio.android.Yozio;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashPageTest {

    /**
     * Holds the running total, because setCurrentMillisOffset replaces the offset instead of
     * adding to it; after advance(1000) and advance(900) the offset is 1900.
     */
    private long _elapsed;

    @After
    public void tearDown() {
        Yozio.metaData.clear();
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** Lets time pass on the main looper and on the wall clock that the hang time is read from. */
    private void advance(long millis) {
        _elapsed += millis;
        // Joda's current time then runs ahead of system time by the total elapsed.
        DateTimeUtils.setCurrentMillisOffset(_elapsed);
        // Runs the main looper's tasks due within this step, so delayed moves happen at the
        // matching point in time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the splash and, as Android would, runs the Yozio lookup it asked for. */
    private SplashPageActivity startSplashAndAnswerYozio() {
        SplashPageActivity splash = Robolectric.buildActivity(SplashPageActivity.class).setup().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent started;
        // Skips any other services the splash started until it reaches the Yozio one.
        do {
            started = app.getNextStartedService();
        } while (!started.getComponent().getClassName().equals(YozioIntentService.class.getName()));
        // onHandleIntent is called directly on the test thread, standing in for the worker thread
        // Android would use.
        Robolectric.buildService(YozioIntentService.class, started).create().get().onHandleIntent(started);
        return splash;
    }

    private static String nextScreen(SplashPageActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Null while the splash has not started any activity.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstRunWaitsOutTheHangTimeThenOpensTheChoosePage() {
        SplashPageActivity splash = startSplashAndAnswerYozio();
        // At 1000 ms the splash is still waiting.
        advance(1000);
        assertNull(nextScreen(splash));

        // By 1900 ms in total it has opened the choose page and is finishing.
        advance(900);
        assertEquals(ChooseBrideGroomOrGuestActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void weddingInTheInstallLinkOpensTheBespokePage() {
        // The short code goes into Yozio's static metadata before the splash starts, so the
        // service answers with it.
        Yozio.metaData.put(YozioIntentService.KEY_EVENT_SHORT_CODE, "JOINME");
        SplashPageActivity splash = startSplashAndAnswerYozio();
        advance(1900);

        assertEquals(BespokeActivity.class.getName(), nextScreen(splash));
        // A newly built AppSession sees the code, so the splash stored it and did not only keep it
        // in memory.
        assertEquals("JOINME", new AppSession().getPreviousEventShortCode());
    }

    @Test
    public void withoutAnAnswerTheSplashMovesOnToTheChoosePage() {
        // The Yozio service is never run here, and time alone moves the splash on by 2000 ms.
        SplashPageActivity splash = Robolectric.buildActivity(SplashPageActivity.class).setup().get();
        advance(2000);
        assertEquals(ChooseBrideGroomOrGuestActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void returningUserGoesStraightToTheTimeline() {
        PkkSharedPreferencesUtils.setBooleanPref(PkkSharedPreferencesUtils.KEY_SKIP_SPLASH, true);
        SplashPageActivity splash = Robolectric.buildActivity(SplashPageActivity.class).setup().get();
        // The timeline is started during setup, without any time passing.
        assertEquals(TimelineActivity.class.getName(), nextScreen(splash));
    }
}
