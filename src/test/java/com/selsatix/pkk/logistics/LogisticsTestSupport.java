package com.selsatix.pkk.logistics;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.selsatix.pkk.TestApp;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.network.NetworkClient;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** A bride signed in to the app, administering her wedding on the server replacement. */
public class LogisticsTestSupport extends TestApp {

    public final Event event;

    public LogisticsTestSupport() throws Exception {
        JsonObject anna = server.addUser("anna@example.com", "secret", "Anna Smith");
        JsonObject wedding = server.addEvent(anna, "ANNABEN", "2030-06-20");

        User user = saveUser(anna);
        event = new Event().newInstanceFromJson(new JSONObject(wedding.toString()));
        event.setCreatorFirstName("Anna");
        event.setFianceFirstName("Ben");
        event.setThisUserIsAdmin(true);
        event.saveToDatabase();
        session.setCurrentUser(user);
        session.setCurrentEvent(event);
        PkkSharedPreferencesUtils.setIsUserAdmin(true);
    }

    /** Posts an entity the way the app's entities do (name[field]=value) and returns the answer. */
    public JSONObject post(String path, String entity, String... fieldsAndValues) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i < fieldsAndValues.length; i += 2)
            params.add(new BasicNameValuePair(entity + "[" + fieldsAndValues[i] + "]", fieldsAndValues[i + 1]));
        return new JSONObject(NetworkClient.sendPostRequest(path, params)).getJSONObject(entity);
    }

    ActivityController<?> top() {
        return screens.get(screens.size() - 1);
    }

    public <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Opens the screen that the top screen started last, as Android would (the top one pauses). */
    public <T extends Activity> T startNext(Class<T> expected) {
        Intent next = shadowOf(top().get()).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName()))
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        return open(expected, next);
    }

    /** Closes the (finished) top screen and hands its result to the one below, which resumes. */
    public Activity back() {
        ActivityController<?> top = screens.remove(screens.size() - 1);
        Activity closed = top.get();
        top.pause().stop().destroy();
        Activity under = top().get();
        shadowOf(under).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        top().resume();
        return under;
    }
}
