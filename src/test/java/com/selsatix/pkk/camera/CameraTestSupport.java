package com.selsatix.pkk.camera;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.selsatix.pkk.LocalSettings;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Album;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.network.tape.TapeTaskProcessorService;
import com.selsatix.pkk.stubserver.FakePkkServer;
import com.selsatix.pkk.ui.fragments.dialogs.SelectAlbumDialogFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.time.Duration;

/** A couple logged in to the app against the server replacement, with one album of their own. */
public class CameraTestSupport {

    public interface Condition {
        boolean holds() throws Exception;
    }

    public final FakePkkServer server;
    public final Album album;

    public CameraTestSupport() throws IOException {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        server = FakePkkServer.start();
        LocalSettings.LOCLSET_SERVER_URL = server.url;
        LocalSettings.LOCLSET_S3_URL = server.url + "uploads";
        JsonObject anna = server.addUser("anna@example.com", "secret", "Anna Smith");
        JsonObject wedding = server.addEvent(anna, "ANNABEN", "2026-06-20");

        User user = new User(anna.get("id").getAsInt(), "Anna Smith", null);
        user.setUsercode(anna.get("usercode").getAsString());
        user.saveToDatabase();
        Event event = new Event();
        event.setId(wedding.get("id").getAsInt());
        event.setIdentCode(wedding.get("ident_code").getAsString());
        event.setCreatorId(user.getId());
        event.setCreatorFirstName("Anna");
        event.setFianceFirstName("Ben");
        event.setThisUserIsAdmin(true);
        event.saveToDatabase();
        album = new Album("Ceremony");
        album.setId(41);
        album.setEventId(event.getId());
        album.saveToDatabase();

        UserSession session = PkkApplication.get().getObjectGraph().get(UserSession.class);
        session.setCurrentUser(user);
        session.setCurrentEvent(event);
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper (advancing its clock) until the condition holds. */
    public static void waitUntil(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.holds()) return;
            if (System.currentTimeMillis() > end) fail("Timed out waiting until " + what);
            Thread.sleep(10);
        }
    }

    /** Picks the album at this position of the album dialog (0 is "All Posts"). */
    public static void chooseAlbum(FragmentActivity activity, int position) throws Exception {
        final DialogFragment[] dialog = new DialogFragment[1];
        waitUntil("the album dialog shows", () -> (dialog[0] = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SelectAlbumDialogFragment.FRAG_TAG)) != null && dialog[0].getDialog() != null);
        Dialog albums = dialog[0].getDialog();
        ((android.app.AlertDialog) albums).getListView().performItemClick(null, position, position);
    }

    /** Runs the task queues' services, as Android would for the starts the app asked for. */
    public void runUploadsUntil(String what, Condition condition) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(what, () -> {
            Intent started;
            while ((started = app.getNextStartedService()) != null) {
                String name = started.getComponent().getClassName();
                if (name.equals(TapeTaskProcessorService.NormalTapeTaskProcessorService.class.getName()))
                    start(TapeTaskProcessorService.NormalTapeTaskProcessorService.class, started);
                if (name.equals(TapeTaskProcessorService.HighPriorityTapeTaskProcessorService.class.getName()))
                    start(TapeTaskProcessorService.HighPriorityTapeTaskProcessorService.class, started);
            }
            return condition.holds();
        });
    }

    private final java.util.Map<Class<?>, ServiceController<?>> services = new java.util.HashMap<>();

    /** One service instance per class, as on a device. */
    private <T extends Service> void start(Class<T> service, Intent intent) {
        ServiceController<?> controller = services.get(service);
        if (controller == null) {
            controller = Robolectric.buildService(service, intent).create();
            services.put(service, controller);
        }
        controller.withIntent(intent).startCommand(0, 1);
    }

    /** Whether a TextView in the activity's window shows this text. */
    public static boolean showsText(android.app.Activity activity, String text) {
        return showsText(activity.getWindow().getDecorView(), text);
    }

    private static boolean showsText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString()))
            return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The server's post with this ident code, or null. */
    public JsonObject serverPost(String identCode) {
        for (JsonObject post : server.rows("posts")) {
            if (identCode.equals(post.get("ident_code").getAsString())) return post;
        }
        return null;
    }
}
