package com.selsatix.pkk.guests;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsatix.pkk.TestApp;
import com.selsatix.pkk.network.tape.TapeTaskProcessorService;
import com.selsatix.pkk.network.tape.image.ImageUploadTaskService;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A wedding on the server replacement: Anna (the bride, who created it), her fiance Ben (signed
 * up, not linked yet) and Carl, a guest who joined with the invite code. signIn puts one of them
 * on the device and syncs the wedding into the app's database.
 */
public class GuestsTestSupport extends TestApp {

    public final JsonObject anna, ben, carl, wedding;

    public GuestsTestSupport() throws IOException {
        anna = server.addUser("anna@example.com", "secret", "Anna Smith");
        wedding = server.addEvent(anna, "ANNABEN", "2026-06-20");
        ben = server.addUser("ben@example.com", "secret", "Ben Brown");
        carl = server.addUser("carl@example.com", "secret", "Carl Jones");
        post("add_user_to_event_with_invite_code.json", "usercode=" + carl.get("usercode").getAsString() + "&invite_code=ANNABEN");
    }

    /** This user is signed in on the device, in the wedding, with the wedding's data synced. */
    public void signIn(JsonObject who) {
        if (!signIn(who, wedding)) fail("the first sync failed");
    }

    /** The server's membership of this user in the wedding. */
    public JsonObject serverMembership(JsonObject who) {
        for (JsonObject m : server.rows("memberships")) {
            if (m.get("user_id").getAsInt() == id(who) && m.get("event_id").getAsInt() == id(wedding)) return m;
        }
        return null;
    }

    public JsonObject serverEvent() {
        for (JsonObject e : server.rows("events")) if (id(e) == id(wedding)) return e;
        return null;
    }

    /** A form POST to the server, as another device would send it. */
    public void post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        if (c.getResponseCode() != 200) fail(path + " answered " + c.getResponseCode());
        c.getInputStream().close();
    }

    /** The task queue and the image uploads run. */
    @Override
    protected void runService(Intent started) {
        startIfOneOf(started, TapeTaskProcessorService.NormalTapeTaskProcessorService.class, ImageUploadTaskService.class);
    }

    /** Whether a TextView in this view tree shows text containing this. */
    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    public static boolean showsText(Activity activity, String text) {
        return showsText(activity.getWindow().getDecorView(), text);
    }
}
