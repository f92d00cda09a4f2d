package com.selsatix.pkk.timeline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.TestApp;
import com.selsatix.pkk.network.tape.TapeTaskProcessorService;
import com.selsatix.pkk.network.tape.url.URLRequestTaskService;
import com.selsatix.pkk.services.SyncIntentService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A wedding on the server replacement: Anna (the bride, who created it) and two guests, Ben and
 * Cleo, who joined with the invite code. signIn puts one of them on the device and syncs the
 * wedding into the app's database; the others act through the server's API.
 */
class TimelineTestSupport extends TestApp {

    final JsonObject anna, ben, cleo, wedding;

    TimelineTestSupport() throws Exception {
        anna = server.addUser("anna@example.com", "secret", "Anna Smith");
        wedding = server.addEvent(anna, "ANNABEN", "2026-06-20");
        call(anna, "e/" + id(wedding), "event[creator_first_name]", "Anna", "event[fiance_first_name]", "Dan");
        ben = guest("ben@example.com", "Ben Brown", "ANNABEN");
        cleo = guest("cleo@example.com", "Cleo Diaz", "ANNABEN");
    }

    /** Starts the screen as Android would (created, started, resumed and shown), over the open ones. */
    @Override
    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        return launch(screen, intent).get();
    }

    /** The screen that the open one started for a result comes up over it, as on a device. */
    <T extends Activity> ActivityController<T> startFrom(ActivityController<?> from, Class<T> screen) {
        Intent intent = shadowOf(from.get()).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        from.pause();
        return launch(screen, intent);
    }

    /** The screen has finished: the one below gets its result and comes back. */
    void returnTo(ActivityController<?> to, ActivityController<?> finished) {
        finished.pause();
        shadowOf(to.get()).receiveResult(finished.get().getIntent(), shadowOf(finished.get()).getResultCode(),
                shadowOf(finished.get()).getResultIntent());
        to.resume();
    }

    /** This user is signed in on the device with the wedding's data synced, as after signing in (on an app version already run). */
    void signIn(JsonObject who) {
        signIn(who, wedding);
        Globals.saveAppVersion();
    }

    /** A post written on the server by this user's own device. */
    JsonObject post(JsonObject author, String type, String words) throws Exception {
        return call(author, "posts", "post[ident_code]", "post-" + words.hashCode(), "post[event_id]", String.valueOf(id(wedding)),
                "post[parent_id]", "0", "post[album_id]", "0", "post[post_type]", type, "post[words]", words);
    }

    /** The sync runs at once, the request and task queues as services. */
    @Override
    protected void runService(Intent started) {
        if (is(started, SyncIntentService.class))
            Robolectric.buildIntentService(SyncIntentService.class, started).create().handleIntent();
        startIfOneOf(started, URLRequestTaskService.class, TapeTaskProcessorService.NormalTapeTaskProcessorService.class,
                TapeTaskProcessorService.HighPriorityTapeTaskProcessorService.class);
    }
}
