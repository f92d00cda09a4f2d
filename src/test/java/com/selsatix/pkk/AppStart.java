package com.selsatix.pkk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.selsatix.pkk.services.YozioIntentService;
import com.selsatix.pkk.stubserver.FakePkkServer;
import com.selsatix.pkk.ui.activities.SplashPageActivity;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;
import com.yozio.android.Yozio;

import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start command (not part of the test suite): starts the server's replacement on
 * loopback, points the app at it, then starts the app as Android would (the Application from the
 * manifest, then the launcher activity) and prints the screen it lands on.
 * -Dstart.returning=true starts it as a returning user; -Dstart.wedding=CODE as an install from a
 * wedding's invite link.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        FakePkkServer server = TestApp.startServer();
        System.out.println("server: " + server.url);
        if (Boolean.getBoolean("start.returning"))
            PkkSharedPreferencesUtils.setBooleanPref(PkkSharedPreferencesUtils.KEY_SKIP_SPLASH, true);
        if (System.getProperty("start.wedding") != null)
            Yozio.metaData.put(YozioIntentService.KEY_EVENT_SHORT_CODE, System.getProperty("start.wedding"));

        // The splash's hang time is read from joda's clock: it moves with the main looper's.
        long wall = System.currentTimeMillis(), uptime = SystemClock.uptimeMillis();
        DateTimeUtils.setCurrentMillisProvider(() -> wall + SystemClock.uptimeMillis() - uptime);
        SplashPageActivity splash = Robolectric.buildActivity(SplashPageActivity.class).setup().get();
        System.out.println("started: " + RuntimeEnvironment.getApplication().getClass().getName() + ", " + splash.getClass().getName());
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            if (service.getComponent().getClassName().equals(YozioIntentService.class.getName()))
                Robolectric.buildService(YozioIntentService.class, service).create().get().onHandleIntent(service);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("landed on: " + (next == null ? splash.getClass().getName() : next.getComponent().getClassName()));
    }
}
