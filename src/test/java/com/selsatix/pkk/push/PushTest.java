/*
 * Exercises push handling against a network test support. Registration sends a device token, which
 * is kept only when the server accepts it. push() builds the GCM receive broadcast, sends it and
 * runs the main looper. Pushes that arrive with no screen open are stored as PushNotification rows
 * and shown through the notification manager, whose shadow the tests read, and pushes for the same
 * conversation or post share one notification. Opening the conversation or deleting the
 * notification removes the stored rows, and a shadow makes the Play services check answer SUCCESS
 * on the host.
 */
package com.selsatix.pkk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.JsonObject;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.gcm.NotificationDismissedReceiver;
import com.selsatix.pkk.gcm.PkkGcmUtils;
import com.selsatix.pkk.model.db.data.PushNotification;
import com.selsatix.pkk.network.NetworkTestSupport;
import com.selsatix.pkk.services.PkkGcmIntentService;
import com.selsatix.pkk.ui.activities.MessagingActivity;
import com.selsatix.pkk.ui.activities.SettingsActivity;
import com.selsatix.pkk.ui.activities.TimelineActivity;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

/** Device registration, receipt of pushes, their notifications and their dismissal. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTest.PlayServicesPresent.class)
public class PushTest {

    /** A device with Google Play services (the host has none). */
    @Implements(GooglePlayServicesUtil.class)
    public static class PlayServicesPresent {
        @Implementation
        public static int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    private NetworkTestSupport s;
    /**
     * Both fields are set when the test instance is built, after Robolectric has set up the
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system NotificationManager; size and getAllNotifications show what the app has
     * posted.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    @Before
    public void setUp() throws Exception {
        s = new NetworkTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void registrationStoresTheDeviceTokenOnceTheServerHasIt() throws Exception {
        // Registration is given a freshly built and resumed bare Activity as its context.
        PkkGcmUtils.registerDeviceToken(Robolectric.buildActivity(Activity.class).setup().get(), false);
        Globals.saveAppVersion();

        // Waits until the stored token is non-empty, then requires it to equal the token in the
        // server's first users row.
        NetworkTestSupport.waitUntil("the token is stored", () -> !Globals.getGcmDeviceToken().isEmpty());
        JsonObject anna = s.server.rows("users").get(0);
        assertEquals(anna.get("gcm_push_notification_device_token").getAsString(), Globals.getGcmDeviceToken());
    }

    @Test
    public void aTokenTheServerRefusesIsNotStored() throws Exception {
        // An unknown user code makes the server refuse the token; once the async tasks finish, the
        // stored token is still the empty string.
        PkkSharedPreferencesUtils.setStringPref("usercode", "not-a-user");

        PkkGcmUtils.registerDeviceToken(Robolectric.buildActivity(Activity.class).setup().get(), false);
        Globals.saveAppVersion();
        NetworkTestSupport.finishAsyncTasks();

        assertEquals("", Globals.getGcmDeviceToken());
    }

    @Test
    public void aMessagePushWithNoScreenOpenShowsANotificationThatOpensTheConversation() throws Exception {
        // Two message pushes for conversation 12, with message ids 40 and 41; the first
        // notification is awaited before the second push is sent.
        push("show_message", "new_message", "post_id", "0", "conversation_id", "12", "message_id", "40");
        waitForNotifications(1);
        push("show_message", "new_message", "post_id", "0", "conversation_id", "12", "message_id", "41");
        s.runServicesUntil("both pushes are stored", () -> storedPushes() == 2);

        // There is still one notification after both pushes, since they share one conversation.
        Notification shown = waitForNotifications(1).get(0);
        // The content intent carries a back stack: the timeline first, then the messaging screen
        // for conversation 12.
        Intent[] screens = shadowOf(shown.contentIntent).getSavedIntents();
        assertEquals(TimelineActivity.class.getName(), screens[0].getComponent().getClassName());
        assertEquals(MessagingActivity.class.getName(), screens[1].getComponent().getClassName());
        assertEquals("12", screens[1].getStringExtra("conversationIdForMessagingWhenIdentCodeStillNotAvailable"));

        // Opening and closing the messaging screen with that intent clears both the stored pushes
        // and the notification, as the next wait checks.
        Robolectric.buildActivity(MessagingActivity.class, screens[1]).setup().pause().stop().destroy();
        NetworkTestSupport.waitUntil("the opened pushes are dismissed", () -> storedPushes() == 0 && notifications.size() == 0);
        push("show_message", "new_message", "post_id", "0", "conversation_id", "12", "message_id", "42");
        // After the clear, a new push starts the count over, so the notification's number is 1.
        assertEquals(1, waitForNotifications(1).get(0).number);
    }

    @Test
    public void aPushWhileAScreenIsOpenGoesToTheScreenInstead() throws Exception {
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        try {
            // While SettingsActivity is resumed, a push must not start PkkGcmIntentService; every
            // queued started service is drained and checked.
            push("show_post", "new_comment", "post_id", "5");
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                assertNotEquals(PkkGcmIntentService.class.getName(), started.getComponent().getClassName());
            }
        } finally {
            // Runs in finally, so the settings screen is torn down even when an assertion fails.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void twoPushesForTheSamePostShareOneNotificationUntilItIsDismissed() throws Exception {
        push("show_post", "new_comment", "post_id", "5");
        waitForNotifications(1);
        push("show_post", "new_comment", "post_id", "5");
        s.runServicesUntil("both pushes are stored", () -> storedPushes() == 2);
        Notification shown = waitForNotifications(1).get(0);
        assertEquals(1, notifications.size());

        // The delete intent targets NotificationDismissedReceiver; calling its onReceive directly
        // with that intent stands for the user swiping the notification away.
        Intent dismissed = shadowOf(shown.deleteIntent).getSavedIntent();
        assertEquals(NotificationDismissedReceiver.class.getName(), dismissed.getComponent().getClassName());
        new NotificationDismissedReceiver().onReceive(app, dismissed);

        // Dismissing the one shared notification removes both stored pushes.
        NetworkTestSupport.waitUntil("the grouped pushes are dismissed", () -> storedPushes() == 0);
    }

    /** The broadcast that a GCM push brings. */
    private void push(String action, String subType, String... idExtras) throws Exception {
        // Every push carries the action, the sub type, a fixed message, and the sender and event
        // ids taken from the support's user and event.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("action", action).putExtra("message_sub_type", subType).putExtra("message", "Ben: see you there")
                .putExtra("sender_id", "" + s.user.getId()).putExtra("event_id", "" + s.event.getId());
        // idExtras are key and value pairs; an odd count would read past the end of the array and
        // throw.
        for (int i = 0; i < idExtras.length; i += 2) push.putExtra(idExtras[i], idExtras[i + 1]);
        app.sendBroadcast(push);
        // Idling delivers the broadcast and runs the main-thread work it queues before the caller
        // continues.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private List<Notification> waitForNotifications(int count) throws Exception {
        // Runs the app's services until exactly count notifications are shown, then returns all of
        // them.
        s.runServicesUntil(count + " notification(s) shown", () -> notifications.size() == count);
        return notifications.getAllNotifications();
    }

    private static long storedPushes() throws Exception {
        // Counts PushNotification rows in the app's database; 0 means every stored push was
        // removed.
        return PkkApplication.get().getDbHelper().getDao(PushNotification.class).countOf();
    }
}
