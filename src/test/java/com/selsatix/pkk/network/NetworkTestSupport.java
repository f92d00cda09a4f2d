package com.selsatix.pkk.network;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsatix.pkk.LocalSettings;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.model.modules.qualifiers.HighPriority;
import com.selsatix.pkk.network.api.PkkMediaDownloaderApi;
import com.selsatix.pkk.network.tape.TapeTaskProcessorService;
import com.selsatix.pkk.network.tape.TapeTaskQueue;
import com.selsatix.pkk.network.tape.image.ImageUploadTaskQueue;
import com.selsatix.pkk.network.tape.image.ImageUploadTaskService;
import com.selsatix.pkk.network.tape.url.URLRequestTaskQueue;
import com.selsatix.pkk.network.tape.url.URLRequestTaskService;
import com.selsatix.pkk.services.PkkGcmIntentService;
import com.selsatix.pkk.services.SendbridgeIntentService;
import com.selsatix.pkk.services.SyncIntentService;
import com.selsatix.pkk.stubserver.FakePkkServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The server replacement on a free loopback port with a couple (Anna, who created the wedding
 * ANNABEN) signed in to the app, and the started services run as Android would run them.
 */
public class NetworkTestSupport {

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** The app's singletons that the tests hand work to. */
    public static class Deps {
        @Inject public URLRequestTaskQueue urlQueue;
        @Inject public ImageUploadTaskQueue imageQueue;
        @Inject public TapeTaskQueue tapeQueue;
        @Inject @HighPriority public TapeTaskQueue highPriorityQueue;
        @Inject public PkkMediaDownloaderApi downloaderApi;
        @Inject public ScopedBus bus;
    }

    private static final List<Class<? extends Service>> SERVICES = Arrays.asList(URLRequestTaskService.class,
            ImageUploadTaskService.class, TapeTaskProcessorService.NormalTapeTaskProcessorService.class,
            TapeTaskProcessorService.HighPriorityTapeTaskProcessorService.class, SyncIntentService.class,
            PkkGcmIntentService.class, SendbridgeIntentService.class);

    public final FakePkkServer server;
    public final JsonObject anna;
    public final JsonObject wedding;
    public final User user;
    public final Event event;
    public final Deps deps = new Deps();
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();

    public NetworkTestSupport() throws IOException {
        server = FakePkkServer.start();
        useServer(server.url);
        anna = server.addUser("anna@example.com", "secret", "Anna Smith");
        wedding = server.addEvent(anna, "ANNABEN", "2026-06-20");
        user = new User(anna.get("id").getAsInt(), "Anna Smith", null);
        user.setUsercode(anna.get("usercode").getAsString());
        user.ident_code = anna.get("ident_code").getAsString();
        user.saveToDatabase();
        event = new Event();
        event.setId(wedding.get("id").getAsInt());
        event.setIdentCode(wedding.get("ident_code").getAsString());
        event.setCreatorId(user.getId());
        event.saveToDatabase();
        UserSession session = PkkApplication.get().getObjectGraph().get(UserSession.class);
        session.setCurrentUser(user);
        session.setCurrentEvent(event);
        PkkApplication.get().getObjectGraph().plus(new NetworkTestModule()).inject(deps);
    }

    public static void useServer(String url) {
        LocalSettings.LOCLSET_SERVER_URL = url;
        LocalSettings.LOCLSET_S3_URL = url + "uploads";
    }

    public void stop() {
        server.stop();
    }

    /** A request straight to the server as the given user (keys and values alternate). */
    public JsonObject call(String method, String path, JsonObject asUser, String... keysAndValues) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) form.put(keysAndValues[i], keysAndValues[i + 1]);
        HttpRequest request = new HttpRequest(server.url + path + "?usercode=" + asUser.get("usercode").getAsString(), method).form(form);
        return new JsonParser().parse(request.body()).getAsJsonObject();
    }

    /** Runs the main looper (advancing its clock) until the condition holds. */
    public static void waitUntil(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting until " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Waits (real time) until a background thread hands the main thread work, and runs it. */
    public static void runMainThreadWorkFromBackground() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting for work from a background thread");
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the AsyncTasks started so far finish, onPostExecute included (they run one at a time). */
    public static void finishAsyncTasks() throws Exception {
        final java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        new android.os.AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                latch.countDown();
                return null;
            }
        }.execute();
        if (!latch.await(20, java.util.concurrent.TimeUnit.SECONDS)) fail("Timed out waiting for the AsyncTasks");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Like waitUntil, and meanwhile starts each service the app asked to start, as Android would. */
    public void runServicesUntil(String what, Condition condition) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(what, () -> {
            Intent started;
            while ((started = app.getNextStartedService()) != null) {
                for (Class<? extends Service> service : SERVICES) {
                    if (service.getName().equals(started.getComponent().getClassName())) start(service, started);
                }
            }
            return condition.holds();
        });
    }

    /** One instance per service class, created on its first start, as on a device. */
    private <T extends Service> void start(Class<T> service, Intent intent) {
        ServiceController<?> controller = services.get(service);
        if (controller == null) {
            controller = Robolectric.buildService(service, intent).create();
            services.put(service, controller);
        }
        controller.withIntent(intent).startCommand(0, 1);
    }
}
