/*
 * Its Google Places answers come without any API key check and in a single page, whereas Google's
 * service refuses a request that lacks a valid key with REQUEST_DENIED and pages its results with
 * a next_page_token.
 */
package com.selsatix.pkk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * A STAND-IN FOR THE APP'S OWN BACKEND (not the real server): a small HTTP server on loopback that
 * keeps everything in memory and computes each answer from what the app sent. It serves the app's
 * REST API (users, events, memberships, albums, posts with likes and media, event details,
 * hotels, registries, conversations, members, messages, invites, notification settings,
 * tracking, device tokens and a sync of an event's data), the uploaded files on the media paths
 * the app builds (uploads/...), the Google Places calls (maps/api/place/..., answered from the
 * hotels it holds), the Sendbridge calls (get_ip, launch, invite) and a mail provider's contacts
 * (contacts/<provider>/oauth2callback). Paths match with or without
 * ".json" and a doubled "/". Answers are JSON with status 200 (unknown paths 404).
 * <p>
 * Start: {@code java -cp <classes and jars> com.selsatix.pkk.stubserver.FakePkkServer [port]} prints
 * its URL; the app reads it from the system property pkk.server.url. Tests call {@link #start()}.
 */
public class FakePkkServer {

    public final String url;
    private final HttpServer http;
    private final Map<String, Map<String, JsonObject>> tables = new HashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();
    private int nextId = 1;
    private int version = 0;
    private volatile boolean available = true;

    private static final String[] NOTIFICATION_TYPES = {"new_post", "new_comment", "new_like", "new_message", "new_guest"};

    public static void main(String[] args) throws IOException {
        FakePkkServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url);
    }

    public static FakePkkServer start() throws IOException {
        return start(0);
    }

    public static FakePkkServer start(int port) throws IOException {
        return new FakePkkServer(port);
    }

    private FakePkkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // The places the hotel search finds before any wedding has added a hotel.
        addPlace("Grand Harbor Hotel", "12 Harbor Street", "Boston", "MA", "US", 42.35, -71.05);
        addPlace("Harborview Inn", "3 Pier Road", "Boston", "MA", "US", 42.36, -71.04);
        addPlace("Lakeside Lodge", "88 Lake Avenue", "Chicago", "IL", "US", 41.88, -87.62);
    }

    public void stop() {
        http.stop(0);
    }

    /** While unavailable, every request gets 503 Service Unavailable (an outage, for tests). */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    /** A copy of every row of a table (users, events, posts, tracked_events, ...). */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject row : all(table)) copy.add(copy(row));
        return copy;
    }

    /** Signs a user up, as users/create_from_app does; returns the user with its usercode. */
    public synchronized JsonObject addUser(String email, String password, String name) {
        String[] names = name.split(" ", 2);
        return copy(createUser(email, password, names[0], names.length > 1 ? names[1] : ""));
    }

    /** Creates a wedding of the given creator, as the event settings screen does. */
    public synchronized JsonObject addEvent(JsonObject creator, String inviteCode, String weddingDate) {
        JsonObject user = row("users", creator.get("id").getAsString());
        JsonObject event = new JsonObject();
        event.addProperty("invite_code", inviteCode);
        event.addProperty("wedding_date", weddingDate);
        event.addProperty("creator_role", "bride");
        event.addProperty("fiance_role", "groom");
        return copy(saveEvent(event, user));
    }

    // ============================================================================ dispatch

    private void serve(HttpExchange exchange) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Req req = new Req(exchange);
            Object answer;
            synchronized (this) {
                req.user = userFor(req.p("usercode"));
                answer = available ? route(req) : null;
            }
            if (!available) {
                status = 503;
                answer = error("Service unavailable");
            } else if (answer == null) {
                status = 404;
                answer = error("No route for " + req.method + " " + req.path);
            }
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = "application/octet-stream";
            } else {
                out = answer.toString().getBytes("UTF-8");
            }
        } catch (RuntimeException e) {
            status = 500;
            out = error(String.valueOf(e)).toString().getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        OutputStream body = exchange.getResponseBody();
        body.write(out);
        body.close();
    }

    private Object route(Req r) {
        String[] s = r.seg;
        String p = r.path;
        String first = s[0];
        if (first.equals("uploads")) return media.get(p.substring("uploads/".length()).replaceFirst("/mobile_", "/"));
        if (first.equals("contacts") && p.endsWith("/oauth2callback")) return providerContacts();
        if (p.startsWith("maps/api/place/")) return places(r, s[3]);
        switch (p) {
            case "get_ip": return new JsonPrimitive(r.callerAddress);
            case "launch": return insert("launch_events", r.flat());
            case "invite": return sendbridgeInvite(r);
            case "users/create_from_app": return signUp(r);
            case "users/login_from_app": return logIn(r);
            case "facebook/find_or_link_or_create_user": return facebookUser(r);
            case "facebook/user_for_facebook_id": return facebookLookup(r);
            case "suggest_invite_code": return suggestInviteCode(r);
            case "validate_invite_code": return validateInviteCode(r.group("event").get("invite_code").getAsString());
            case "sync": return sync(r);
        }
        if (r.user == null) return error("Please sign in again");
        switch (p) {
            case "users/update_device_notification_token":
                r.user.add("gcm_push_notification_device_token", r.group("user").get("gcm_push_notification_device_token"));
                return success();
            case "users/upload_user_image":
                r.user.addProperty("profile_image_url", store("user/image/" + id(r.user), r, "user[image]"));
                return success();
            case "get_user_notification_settings": return notificationSettings(r.user);
            case "update_user_notification_settings": return updateNotificationSetting(r);
            case "track_mobile_events": return track(r);
            case "facebook/publish_event_to_facebook_album": return publishToFacebook(r);
            case "add_user_to_event_with_invite_code": return join(r, "invite_code", r.p("invite_code"));
            case "add_user_to_event_with_ident_code": return join(r, "ident_code", r.p("ident_code"));
            case "update_settings_from_app_and_create_event_if_needed": return updateEventSettings(r);
            case "event_images/create_or_update_event_image_from_app": return eventImage(r);
            case "albums/add_or_update_album_for_posts": return movePostsToAlbum(r);
            case "posts": return createPost(r);
            case "messages/create_or_update": return saveMessage(r);
            case "conversations/create_or_update": return saveConversation(r);
        }
        if (p.endsWith("/create_or_update")) return createOrUpdate(r, first);
        if (first.equals("e")) return updateEvent(r, s);
        if (first.equals("posts") && s.length == 3) return like(r, s[1], s[2].equals("like"));
        if (first.equals("memberships") && s.length == 3) return updateAnswers(r, s[1]);
        if (first.equals("conversations") && s.length == 3) return conversationAction(r, s[1], s[2]);
        if (first.equals("conversation_members") && s.length == 3) return memberAction(r, s[1], s[2]);
        if (r.method.equals("DELETE") && s.length == 2) return delete(first, s[1]);
        return null;
    }

    // ============================================================================ users

    private JsonObject signUp(Req r) {
        JsonObject u = r.group("user");
        String email = str(u, "email");
        if (email.isEmpty() || str(u, "password").isEmpty()) return error("Email and password are required");
        if (find("users", "email", email) != null) return error("This email is already registered");
        return renderUser(createUser(email, str(u, "password"), str(u, "first_name"), str(u, "last_name")));
    }

    private JsonObject logIn(Req r) {
        JsonObject u = r.group("user");
        JsonObject user = find("users", "email", str(u, "email"));
        if (user == null || !str(user, "password").equals(str(u, "password"))) return error("Wrong email or password");
        return renderUser(user);
    }

    private JsonObject facebookUser(Req r) {
        String token = r.p("fb_access_token");
        String email = str(r.group("user"), "email");
        if (token == null || token.isEmpty()) return error("Facebook sign-in failed");
        JsonObject user = find("users", "facebook_id", token);
        if (user == null && !email.isEmpty()) user = find("users", "email", email);
        if (user == null) user = createUser(email, UUID.randomUUID().toString(), "Facebook", "Friend");
        user.addProperty("facebook_id", token);
        return renderUser(user);
    }

    private JsonObject facebookLookup(Req r) {
        JsonObject answer = new JsonObject();
        JsonArray data = new JsonArray();
        JsonObject user = find("users", "facebook_id", String.valueOf(r.p("facebook_id")));
        if (user != null) {
            JsonObject datum = new JsonObject();
            datum.addProperty("id", id(user));
            datum.addProperty("type", "user");
            datum.addProperty("title", str(user, "name"));
            datum.add("entity", renderUser(user));
            data.add(datum);
        }
        answer.add("data", data);
        answer.add("errors", new JsonArray());
        return answer;
    }

    private JsonObject createUser(String email, String password, String firstName, String lastName) {
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("name", (firstName + " " + lastName).trim());
        user.addProperty("usercode", code());
        user.addProperty("ident_code", code());
        user.addProperty("profile_image_url", "");
        return insert("users", user);
    }

    private JsonObject renderUser(JsonObject user) {
        JsonObject u = publicUser(user);
        int events = 0;
        for (JsonObject m : all("memberships")) if (live(m) && num(m, "user_id") == id(user)) events++;
        u.addProperty("num_events", events);
        return u;
    }

    private JsonObject userFor(String usercode) {
        return usercode == null ? null : find("users", "usercode", usercode);
    }

    private JsonObject notificationSettings(JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("user_id", id(user));
        JsonArray types = new JsonArray();
        for (String name : NOTIFICATION_TYPES) {
            JsonObject t = new JsonObject();
            t.addProperty("name", name);
            t.addProperty("display_name", name.replace("new_", "New ").replace('_', ' '));
            t.addProperty("user_wants_notification", !user.has("no_" + name));
            types.add(t);
        }
        answer.add("notification_types", types);
        return answer;
    }

    private JsonObject updateNotificationSetting(Req r) {
        String name = String.valueOf(r.p("notification_type"));
        if (!java.util.Arrays.asList(NOTIFICATION_TYPES).contains(name)) return error("Unknown notification type " + name);
        if (Boolean.parseBoolean(r.p("user_wants_notification"))) r.user.remove("no_" + name);
        else r.user.addProperty("no_" + name, true);
        return success();
    }

    private JsonObject track(Req r) {
        int count = 0;
        for (String events : r.all("array_of_events")) {
            JsonElement parsed = new JsonParser().parse(events);
            for (JsonElement e : parsed.isJsonArray() ? parsed.getAsJsonArray() : single(parsed)) {
                JsonObject event = e.getAsJsonObject();
                event.addProperty("user_id", id(r.user));
                insert("tracked_events", event);
                count++;
            }
        }
        return count == 0 ? error("No events") : success();
    }

    // ============================================================================ events

    private JsonObject join(Req r, String column, String code) {
        JsonObject event = code == null ? null : find("events", column, code);
        if (event == null && code != null && column.equals("invite_code")) {
            for (JsonObject e : all("events")) if (str(e, "invite_code").equalsIgnoreCase(code)) event = e;
        }
        if (event == null) return error("We could not find a wedding with that code");
        addMember(event, r.user);
        return forApi(renderEvent(event, r.user));
    }

    private JsonObject updateEventSettings(Req r) {
        JsonObject fields = r.group("event");
        String inviteCode = str(fields, "invite_code");
        JsonObject event = fields.has("id") ? row("events", fields.get("id").getAsString()) : null;
        JsonObject taken = find("events", "invite_code", inviteCode);
        if (taken != null && taken != event) return error("Invite code " + inviteCode + " is already taken");
        if (event == null) event = new JsonObject();
        else if (num(event, "creator_id") != id(r.user) && num(event, "fiance_id") != id(r.user)) return error("Not your wedding");
        splitName(fields, "creator_full_name", "creator");
        splitName(fields, "fiance_full_name", "fiance");
        merge(event, fields);
        JsonObject answer = new JsonObject();
        answer.add("event", renderEvent(saveEvent(event, r.user), r.user));
        return answer;
    }

    private JsonObject saveEvent(JsonObject event, JsonObject creator) {
        if (!event.has("id")) {
            event.addProperty("ident_code", code());
            event.addProperty("creator_id", id(creator));
            event.addProperty("fiance_id", 0);
            event.addProperty("mobile_sms_short_code", code().substring(0, 6));
            event.addProperty("mobile_email_short_code", code().substring(0, 6));
            event.addProperty("url_code", code().substring(0, 8));
            event.addProperty("num_completed_registration_steps", 1);
            insert("events", event);
            addMember(event, creator);
        }
        bump(id(event));
        return event;
    }

    private JsonObject updateEvent(Req r, String[] s) {
        JsonObject event = row("events", s[1]);
        if (event == null) return error("No such wedding");
        if (s.length == 2) {
            merge(event, r.group("event"));
            bump(id(event));
            return forApi(renderEvent(event, r.user));
        }
        if (s[2].equals("update_fiance_admin")) {
            event.addProperty("fiance_email", r.p("fiance_email"));
            JsonObject fiance = find("users", "email", String.valueOf(r.p("fiance_email")));
            if (fiance != null) {
                event.addProperty("fiance_id", id(fiance));
                addMember(event, fiance);
            }
        } else if (s[2].equals("detach_fiance")) {
            event.remove("fiance_email");
            event.addProperty("fiance_id", 0);
        } else {
            return null;
        }
        bump(id(event));
        JsonObject answer = new JsonObject();
        answer.add("event", renderEvent(event, r.user));
        return answer;
    }

    private JsonObject suggestInviteCode(Req r) {
        String base = firstWord(r.p("creator_full_name")) + firstWord(r.p("fiance_full_name")) + String.valueOf(r.p("wedding_year")).replace("null", "");
        String suggestion = base.isEmpty() ? "OurWedding" : base;
        for (int i = 2; find("events", "invite_code", suggestion) != null; i++) suggestion = base + i;
        JsonObject answer = new JsonObject();
        answer.addProperty("invite_code", suggestion);
        return answer;
    }

    private JsonObject validateInviteCode(String inviteCode) {
        JsonObject answer = new JsonObject();
        JsonArray errors = new JsonArray();
        if (!inviteCode.matches("[A-Za-z0-9_-]{4,40}")) errors.add(new JsonPrimitive("must be 4 to 40 letters or digits"));
        else if (find("events", "invite_code", inviteCode) != null) errors.add(new JsonPrimitive("is already taken"));
        answer.addProperty("success", errors.size() == 0);
        answer.add("error_messages", errors);
        return answer;
    }

    private JsonObject eventImage(Req r) {
        JsonObject event = row("events", String.valueOf(r.p("event_id")));
        if (event == null) return error("No such wedding");
        event.addProperty("event_image_mobile_url", store("event_image/" + id(event), r, "event_image[image]"));
        bump(id(event));
        JsonObject answer = new JsonObject();
        answer.addProperty("event_id", id(event));
        answer.add("event_image_mobile_url", event.get("event_image_mobile_url"));
        return answer;
    }

    private JsonObject publishToFacebook(Req r) {
        JsonObject event = row("events", String.valueOf(r.p("event_id")));
        if (event == null || r.p("fb_access_token") == null) return error("Could not publish to Facebook");
        event.addProperty("facebook_album_published", r.p("fb_access_token"));
        return success();
    }

    private void addMember(JsonObject event, JsonObject user) {
        for (JsonObject m : all("memberships")) {
            if (num(m, "event_id") == id(event) && num(m, "user_id") == id(user) && live(m)) return;
        }
        JsonObject m = new JsonObject();
        m.addProperty("event_id", id(event));
        m.addProperty("user_id", id(user));
        m.addProperty("ident_code", code());
        m.addProperty("created_at", now());
        m.addProperty("is_deleted", false);
        insert("memberships", m);
        event.addProperty("number_of_guests", count("memberships", "event_id", id(event)));
        stamp(m, id(event));
    }

    private JsonObject renderEvent(JsonObject event, JsonObject user) {
        JsonObject e = copy(event);
        e.addProperty("thisuser_is_admin", num(event, "creator_id") == id(user) || num(event, "fiance_id") == id(user));
        return e;
    }

    /** The Retrofit converter reads no plain dates, so the API answers leave the wedding date out. */
    private static JsonObject forApi(JsonObject event) {
        event.remove("wedding_date");
        return event;
    }

    // ============================================================================ entities

    private JsonObject createOrUpdate(Req r, String table) {
        String singular = table.replaceAll("ies$", "y").replaceAll("s$", "");
        JsonObject fields = r.group(singular);
        // An event detail must belong to a wedding the server knows; it answers "errors" otherwise.
        if (table.equals("event_details") && row("events", str(fields, "event_id")) == null) {
            JsonObject answer = error("No such event");
            answer.add("errors", new JsonArray());
            answer.getAsJsonArray("errors").add(new JsonPrimitive("event must exist"));
            return answer;
        }
        String key = fields.has("ident_code") ? "ident_code" : "id";
        JsonObject row = fields.has(key) ? find(table, key, fields.get(key).getAsString()) : null;
        if (row == null) {
            row = new JsonObject();
            if (!fields.has("ident_code")) row.addProperty("ident_code", code());
            row.addProperty("created_at", now());
            row.addProperty("is_deleted", false);
            merge(row, fields);
            insert(table, row);
        } else {
            merge(row, fields);
        }
        if (table.equals("hotels")) {
            row.addProperty("image_url", r.files.containsKey("hotel[image]") ? store("hotel/image/" + id(row), r, "hotel[image]") : str(row, "image_url"));
            if (!row.has("provider_id")) row.addProperty("provider_id", "place-" + id(row));
        }
        if (table.equals("registries") && row.has("other_url")) row.add("computed_url", row.get("other_url"));
        stamp(row, row.has("event_id") ? num(row, "event_id") : 0);
        if (table.startsWith("event_") && table.endsWith("invites")) return row;
        JsonObject answer = new JsonObject();
        answer.add(singular, row);
        return answer;
    }

    private JsonObject delete(String table, String key) {
        JsonObject row = find(table, "ident_code", key);
        if (row == null) row = row(table, key);
        if (row == null) return error("Nothing to delete");
        row.addProperty("is_deleted", true);
        if (table.equals("albums")) {
            for (JsonObject post : all("posts")) {
                if (num(post, "album_id") == id(row)) {
                    post.addProperty("album_id", 0);
                    stamp(post, num(post, "event_id"));
                }
            }
        }
        stamp(row, eventOf(table, row));
        return success();
    }

    private JsonObject movePostsToAlbum(Req r) {
        JsonObject album = find("albums", "ident_code", String.valueOf(r.p("album_ident_code")));
        if (album == null) return error("No such album");
        for (String postId : String.valueOf(r.p("post_ids")).split(",")) {
            JsonObject post = row("posts", postId.trim());
            if (post == null) return error("No such post " + postId);
            post.addProperty("album_id", id(album));
            stamp(post, num(post, "event_id"));
        }
        return success();
    }

    private JsonObject updateAnswers(Req r, String membershipId) {
        JsonObject m = row("memberships", membershipId);
        if (m == null) return error("No such membership");
        for (String answer : new String[]{"answer_side", "answer_time", "answer_relation", "answer_bridal_party"}) {
            if (r.p(answer) != null) m.add(answer, typed(r.p(answer)));
        }
        stamp(m, num(m, "event_id"));
        JsonObject answer = new JsonObject();
        answer.add("membership", m);
        return answer;
    }

    // ============================================================================ posts

    private JsonObject createPost(Req r) {
        JsonObject fields = r.group("post");
        JsonObject post = find("posts", "ident_code", str(fields, "ident_code"));
        if (post == null) {
            post = new JsonObject();
            post.addProperty("user_id", id(r.user));
            post.addProperty("is_deleted", false);
            insert("posts", post);
        }
        if (fields.has("image_created_at")) fields.add("created_at", fields.remove("image_created_at"));
        if (!fields.has("created_at") && !post.has("created_at")) post.addProperty("created_at", now());
        merge(post, fields);
        String images = "post/image/" + id(post);
        if (r.files.containsKey("post[image]")) {
            post.addProperty("media_filename", fileName(store(images, r, "post[image]")));
        }
        for (int i = 0; r.files.containsKey("post[images][" + i + "]"); i++) {
            String frameUrl = store(images, r, "post[images][" + i + "]");
            post.addProperty("photobooth_slideshow_video_frame_" + i + "_url", frameUrl);
            if (i == 0) post.addProperty("media_filename", fileName(frameUrl));
        }
        String framerate = r.p("photobooth_slideshow_framerate");
        if (framerate != null) {
            // the app sends its label "1/<seconds per frame>"; the post answers in milliseconds
            double secondsPerFrame = Double.parseDouble(framerate.substring(framerate.indexOf('/') + 1).replace(',', '.'));
            post.addProperty("photobooth_slideshow_framerate_milliseconds", Math.round(secondsPerFrame * 1000));
        }
        stamp(post, num(post, "event_id"));
        return renderPost(post, r.user);
    }

    private JsonObject like(Req r, String postId, boolean liked) {
        JsonObject post = row("posts", postId);
        if (post == null || !live(post)) return error("No such post");
        JsonObject like = null;
        for (JsonObject l : all("post_likes")) {
            if (num(l, "post_id") == id(post) && num(l, "user_id") == id(r.user)) like = l;
        }
        if (like == null) {
            like = new JsonObject();
            like.addProperty("ident_code", r.p("ident_code") == null || r.p("ident_code").isEmpty() ? code() : r.p("ident_code"));
            like.addProperty("post_id", id(post));
            like.addProperty("user_id", id(r.user));
            like.addProperty("created_at", now());
            insert("post_likes", like);
        }
        like.addProperty("is_liked", liked);
        like.addProperty("updated_at", now());
        stamp(like, num(post, "event_id"));
        return like;
    }

    private JsonObject renderPost(JsonObject post, JsonObject user) {
        JsonObject p = copy(post);
        p.addProperty("thisuser_is_owned_by", num(post, "user_id") == id(user));
        return p;
    }

    // ============================================================================ messaging

    private JsonObject saveConversation(Req r) {
        JsonObject fields = r.group("conversation");
        JsonObject event = find("events", "ident_code", str(fields, "event_ident_code"));
        if (event == null) return wrapped(null, "No such wedding");
        JsonObject c = find("conversations", "ident_code", str(fields, "ident_code"));
        if (c == null) {
            c = new JsonObject();
            c.addProperty("creator_ident_code", str(r.user, "ident_code"));
            c.addProperty("created_at", now());
            c.addProperty("is_deleted", false);
            merge(c, fields);
            insert("conversations", c);
            addConversationMember(c, r.user);
        } else {
            merge(c, fields);
        }
        c.addProperty("updated_at", now());
        touch(c);
        return wrapped(c, null);
    }

    private JsonObject conversationAction(Req r, String identCode, String action) {
        JsonObject c = find("conversations", "ident_code", identCode);
        if (c == null) return wrapped(null, "No such conversation");
        JsonObject data = new JsonObject();
        switch (action) {
            case "join":
                addConversationMember(c, r.user);
                data.addProperty("conversation_joined", true);
                break;
            case "add_users":
                for (String userIdentCode : r.all("user_ident_codes[]")) {
                    JsonObject user = find("users", "ident_code", userIdentCode);
                    if (user == null) return error("No such user " + userIdentCode);
                    addConversationMember(c, user);
                }
                return success();
            case "was_updated":
                data.addProperty("conversation_updated", num(c, "version_num") > Integer.parseInt(String.valueOf(r.p("version_num"))));
                return wrapped(data, null);
            default:
                return null;
        }
        touch(c);
        return wrapped(data, null);
    }

    private JsonObject memberAction(Req r, String identCode, String action) {
        JsonObject member = find("conversation_members", "ident_code", identCode);
        if (member == null) return error("No such conversation member");
        if (action.equals("mute") || action.equals("unmute")) member.addProperty("is_muted", action.equals("mute"));
        else if (action.equals("update_last_seen_message")) member.addProperty("last_seen_message_ident_code", r.p("last_seen_message_ident_code"));
        else return null;
        touch(find("conversations", "ident_code", str(member, "conversation_ident_code")));
        return success();
    }

    private JsonObject saveMessage(Req r) {
        JsonObject fields = r.group("message");
        JsonObject c = find("conversations", "ident_code", str(fields, "conversation_ident_code"));
        if (c == null) return wrapped(null, "No such conversation");
        JsonObject m = find("messages", "ident_code", str(fields, "ident_code"));
        if (m == null) {
            m = new JsonObject();
            m.addProperty("created_at", now());
            m.addProperty("is_deleted", false);
            insert("messages", m);
        }
        merge(m, fields);
        if (r.files.containsKey("message[image]")) m.addProperty("image", fileName(store("message/image/" + id(m), r, "message[image]")));
        c.addProperty("most_recent_message_added_at", now());
        touch(c);
        stamp(m, eventIdOfConversation(c));
        return wrapped(m, null);
    }

    private void addConversationMember(JsonObject c, JsonObject user) {
        for (JsonObject m : all("conversation_members")) {
            if (str(m, "conversation_ident_code").equals(str(c, "ident_code")) && str(m, "user_ident_code").equals(str(user, "ident_code"))) return;
        }
        JsonObject m = new JsonObject();
        m.addProperty("ident_code", code());
        m.addProperty("conversation_ident_code", str(c, "ident_code"));
        m.addProperty("user_ident_code", str(user, "ident_code"));
        m.addProperty("created_at", now());
        m.addProperty("is_muted", false);
        m.addProperty("is_deleted", false);
        insert("conversation_members", m);
        stamp(m, eventIdOfConversation(c));
    }

    /** A conversation's version moves with every change to it, its members or its messages. */
    private void touch(JsonObject c) {
        stamp(c, eventIdOfConversation(c));
    }

    private int eventIdOfConversation(JsonObject c) {
        JsonObject event = find("events", "ident_code", str(c, "event_ident_code"));
        return event == null ? 0 : id(event);
    }

    private static JsonObject wrapped(JsonElement data, String error) {
        JsonObject answer = new JsonObject();
        answer.add("data", data == null ? new JsonObject() : data);
        if (error != null) answer.addProperty("error", error);
        return answer;
    }

    // ============================================================================ sync

    /**
     * The signed-in user's weddings and memberships, and every row of the asked wedding changed
     * after the version_num sent (0 for all). Deleted rows come with is_deleted true.
     */
    private JsonObject sync(Req r) {
        if (r.user == null) return error("Please sign in again");
        JsonObject answer = new JsonObject();
        JsonArray events = new JsonArray();
        JsonArray users = new JsonArray();
        int eventId = r.p("event_id") == null ? 0 : Integer.parseInt(r.p("event_id"));
        int since = r.p("version_num") == null ? 0 : Integer.parseInt(r.p("version_num"));
        JsonObject asked = null;
        for (JsonObject m : all("memberships")) {
            if (num(m, "user_id") != id(r.user) || !live(m)) continue;
            JsonObject event = row("events", String.valueOf(num(m, "event_id")));
            events.add(renderEvent(event, r.user));
            if (id(event) == eventId) asked = event;
        }
        answer.add("events", events);
        String[] tables = {"memberships", "albums", "posts", "post_likes", "event_details", "hotels", "registries",
                "conversations", "conversation_members", "messages"};
        for (String table : tables) {
            JsonArray rows = new JsonArray();
            for (JsonObject row : all(table)) {
                boolean mine = table.equals("memberships") && num(row, "user_id") == id(r.user);
                if (mine || asked != null && eventOf(table, row) == eventId && num(row, "version_num") > since) {
                    rows.add(table.equals("posts") ? renderPost(row, r.user) : row);
                }
            }
            answer.add(table, rows);
        }
        for (JsonObject user : all("users")) {
            boolean member = user == r.user;
            for (JsonObject m : all("memberships")) member |= asked != null && num(m, "event_id") == eventId && num(m, "user_id") == id(user);
            if (member) users.add(renderUser(user));
        }
        answer.add("users", users);
        return answer;
    }

    private int eventOf(String table, JsonObject row) {
        switch (table) {
            case "post_likes":
                return num(row("posts", String.valueOf(num(row, "post_id"))), "event_id");
            case "conversations":
                return eventIdOfConversation(row);
            case "conversation_members":
            case "messages":
                JsonObject c = find("conversations", "ident_code", str(row, "conversation_ident_code"));
                return c == null ? 0 : eventIdOfConversation(c);
            default:
                return num(row, "event_id");
        }
    }

    // ============================================================================ places, sendbridge

    private void addPlace(String name, String address, String city, String state, String country, double lat, double lng) {
        JsonObject hotel = new JsonObject();
        hotel.addProperty("ident_code", code());
        hotel.addProperty("event_id", 0);
        hotel.addProperty("name", name);
        hotel.addProperty("location_address", address);
        hotel.addProperty("location_city", city);
        hotel.addProperty("location_state", state);
        hotel.addProperty("location_country", country);
        hotel.addProperty("location_postal_code", "00000");
        hotel.addProperty("location_lat", lat);
        hotel.addProperty("location_lng", lng);
        hotel.addProperty("phone_number", "+1 555 0100");
        hotel.addProperty("website", "http://hotel.example/" + name.replace(' ', '-').toLowerCase(Locale.US));
        hotel.addProperty("image_url", "");
        hotel.addProperty("is_deleted", false);
        insert("hotels", hotel);
        hotel.addProperty("provider_id", "place-" + id(hotel));
    }

    private JsonObject places(Req r, String kind) {
        // A Place Photo request gets 404 here; Google's Place Photo service answers with the image
        // itself.
        if (kind.equals("photo")) return null;
        JsonObject answer = new JsonObject();
        String text = String.valueOf(r.p(kind.equals("autocomplete") ? "input" : kind.equals("textsearch") ? "query" : "keyword")).toLowerCase(Locale.US);
        boolean cities = "(cities)".equals(r.p("types"));
        // A text search reads "<what> in <where>"; "hotels" as the what matches any hotel there.
        String where = "";
        if (kind.equals("textsearch")) {
            int in = text.lastIndexOf(" in ");
            if (in >= 0) {
                where = text.substring(in + 4);
                text = text.substring(0, in);
            }
            if (text.matches("hotels?")) text = "";
        }
        Map<String, JsonObject> matches = new LinkedHashMap<>();
        for (JsonObject hotel : all("hotels")) {
            String place = str(hotel, "provider_id");
            // Only the "reference" parameter picks the place; a details request that names it by
            // placeid finds nothing here, though Google's details service accepts that parameter.
            if (kind.equals("details") && place.equals(r.p("reference"))) {
                answer.add("result", placeDetails(hotel));
            }
            String key = cities ? str(hotel, "location_city") : place;
            boolean hit = (cities ? key : str(hotel, "name") + " " + str(hotel, "location_city")).toLowerCase(Locale.US).contains(text)
                    && (str(hotel, "location_city") + ", " + str(hotel, "location_state")).toLowerCase(Locale.US).contains(where);
            if (hit && !key.isEmpty() && !matches.containsKey(key) && within(hotel, r.p("location"), r.p("radius"))) matches.put(key, hotel);
        }
        JsonArray results = new JsonArray();
        for (JsonObject hotel : matches.values()) {
            JsonObject result = new JsonObject();
            String city = str(hotel, "location_city") + ", " + str(hotel, "location_state");
            result.addProperty("reference", str(hotel, "provider_id"));
            result.addProperty("place_id", str(hotel, "provider_id"));
            result.addProperty("name", str(hotel, "name"));
            result.addProperty("vicinity", str(hotel, "location_address") + ", " + str(hotel, "location_city"));
            result.addProperty("description", cities ? city : str(hotel, "name") + ", " + city);
            // Each term carries only its value; Google's autocomplete terms also carry an offset,
            // and its predictions also carry matched substrings, which these lack.
            JsonArray terms = new JsonArray();
            for (String term : (cities ? city : str(hotel, "name") + ", " + city).split(", ")) {
                JsonObject t = new JsonObject();
                t.addProperty("value", term);
                terms.add(t);
            }
            result.add("terms", terms);
            results.add(result);
        }
        if (!kind.equals("details")) answer.add(kind.equals("autocomplete") ? "predictions" : "results", results);
        boolean found = answer.has("result") || results.size() > 0 && !kind.equals("details");
        // The status is only ever OK or ZERO_RESULTS; Google's service also answers with other
        // statuses, such as INVALID_REQUEST for a request missing its required input.
        answer.addProperty("status", found ? "OK" : "ZERO_RESULTS");
        return answer;
    }

    /** Whether the hotel lies within the radius (metres) of the "lat,lng" location; any does when a search names none. */
    private static boolean within(JsonObject hotel, String location, String radius) {
        if (location == null || radius == null) return true;
        String[] at = location.split(",");
        double lat1 = Math.toRadians(Double.parseDouble(at[0])), lat2 = Math.toRadians(hotel.get("location_lat").getAsDouble());
        double dLng = Math.toRadians(hotel.get("location_lng").getAsDouble() - Double.parseDouble(at[1]));
        double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return 6371000 * Math.acos(Math.min(1, cos)) <= Double.parseDouble(radius);
    }

    private JsonObject placeDetails(JsonObject hotel) {
        JsonObject result = new JsonObject();
        result.add("name", hotel.get("name"));
        result.addProperty("website", str(hotel, "website"));
        result.addProperty("formatted_phone_number", str(hotel, "phone_number"));
        result.addProperty("formatted_address", str(hotel, "location_address") + ", " + str(hotel, "location_city") + ", "
                + str(hotel, "location_state") + " " + str(hotel, "location_postal_code") + ", " + str(hotel, "location_country"));
        JsonObject location = new JsonObject();
        location.add("lat", hotel.get("location_lat"));
        location.add("lng", hotel.get("location_lng"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        result.add("geometry", geometry);
        String[][] parts = {{"street_number", ""}, {"route", str(hotel, "location_address")}, {"locality", str(hotel, "location_city")},
                {"administrative_area_level_1", str(hotel, "location_state")}, {"country", str(hotel, "location_country")},
                {"postal_code", str(hotel, "location_postal_code")}};
        JsonArray components = new JsonArray();
        for (String[] part : parts) {
            if (part[1].isEmpty()) continue;
            JsonObject c = new JsonObject();
            c.addProperty("long_name", part[1]);
            c.addProperty("short_name", part[1]);
            JsonArray types = new JsonArray();
            types.add(new JsonPrimitive(part[0]));
            c.add("types", types);
            components.add(c);
        }
        result.add("address_components", components);
        return result;
    }

    /**
     * A mail provider's address book, as its sign-in callback page gives it to the contact
     * import: the name and e-mail of every user held here.
     */
    private JsonArray providerContacts() {
        JsonArray contacts = new JsonArray();
        for (JsonObject user : all("users")) {
            JsonObject contact = new JsonObject();
            contact.add("name", user.get("name"));
            contact.add("email", user.get("email"));
            contacts.add(contact);
        }
        return contacts;
    }

    private JsonArray sendbridgeInvite(Req r) {
        JsonObject invite = r.flat();
        insert("sendbridge_invites", invite);
        JsonObject text = new JsonObject();
        JsonElement params = new JsonParser().parse(String.valueOf(r.p("additional_params")));
        String chat = params.isJsonObject() && params.getAsJsonObject().has("conversation_name")
                ? params.getAsJsonObject().get("conversation_name").getAsString() : "our wedding";
        text.addProperty("body", r.p("name") + " invites you to \"" + chat + "\" on the wedding app: " + url + "i/" + r.p("referral_code"));
        JsonArray answer = new JsonArray();
        answer.add(text);
        return answer;
    }

    // ============================================================================ storage helpers

    private Collection<JsonObject> all(String table) {
        Map<String, JsonObject> t = tables.get(table);
        return t == null ? new ArrayList<JsonObject>() : new ArrayList<>(t.values());
    }

    private JsonObject row(String table, String id) {
        Map<String, JsonObject> t = tables.get(table);
        return t == null ? null : t.get(id);
    }

    private JsonObject find(String table, String column, String value) {
        for (JsonObject row : all(table)) if (row.has(column) && row.get(column).getAsString().equals(value)) return row;
        return null;
    }

    private int count(String table, String column, int value) {
        int n = 0;
        for (JsonObject row : all(table)) if (num(row, column) == value && live(row)) n++;
        return n;
    }

    private JsonObject insert(String table, JsonObject row) {
        int id = nextId++;
        row.addProperty("id", id);
        if (!tables.containsKey(table)) tables.put(table, new LinkedHashMap<String, JsonObject>());
        tables.get(table).put(String.valueOf(id), row);
        return row;
    }

    /** Gives the row the next version and moves its wedding's version along. */
    private void stamp(JsonObject row, int eventId) {
        row.addProperty("version_num", ++version);
        JsonObject event = row("events", String.valueOf(eventId));
        if (event != null) event.addProperty("version_num", version);
    }

    private void bump(int eventId) {
        stamp(row("events", String.valueOf(eventId)), eventId);
    }

    /** Keeps an uploaded file under uploads/<folder>/<file name>; returns its URL. */
    private String store(String folder, Req r, String part) {
        byte[] bytes = r.files.get(part);
        if (bytes == null) return "";
        String name = r.fileNames.get(part);
        media.put(folder + "/" + name, bytes);
        return url + "uploads/" + folder + "/" + name;
    }

    private static void merge(JsonObject row, JsonObject fields) {
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) row.add(e.getKey(), e.getValue());
    }

    private static void splitName(JsonObject fields, String key, String prefix) {
        if (!fields.has(key)) return;
        String[] names = fields.remove(key).getAsString().trim().split(" ", 2);
        fields.addProperty(prefix + "_first_name", names[0]);
        fields.addProperty(prefix + "_last_name", names.length > 1 ? names[1] : "");
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject u = new JsonObject();
        for (String key : new String[]{"id", "ident_code", "usercode", "name", "profile_image_url", "version_num"}) {
            if (user.has(key)) u.add(key, user.get(key));
        }
        return u;
    }

    private static JsonObject copy(JsonObject row) {
        return new JsonParser().parse(row.toString()).getAsJsonObject();
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static boolean live(JsonObject row) {
        return !row.has("is_deleted") || !row.get("is_deleted").getAsBoolean();
    }

    private static int id(JsonObject row) {
        return row == null ? 0 : row.get("id").getAsInt();
    }

    private static int num(JsonObject row, String key) {
        try {
            return row == null || !row.has(key) || row.get(key).isJsonNull() ? 0 : row.get(key).getAsInt();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject row, String key) {
        return row == null || !row.has(key) || row.get(key).isJsonNull() ? "" : row.get(key).getAsString();
    }

    private static String firstWord(String s) {
        return s == null ? "" : s.trim().split(" ")[0].replaceAll("[^A-Za-z0-9]", "");
    }

    private static String fileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private static String code() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 20);
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("error", message);
        return answer;
    }

    /**
     * A form value as JSON: "null" is no value, whole numbers and decimals become numbers, true
     * and false booleans, and date-times ("2015-06-20 10:11:12 +00:00") the UTC form the app
     * reads back ("2015-06-20T10:11:12Z").
     */
    static JsonElement typed(String value) {
        if (value == null || value.equals("null")) return com.google.gson.JsonNull.INSTANCE;
        if (value.matches("-?(0|[1-9]\\d{0,9})")) return new JsonPrimitive(Long.parseLong(value));
        if (value.matches("-?\\d+\\.\\d+")) return new JsonPrimitive(Double.parseDouble(value));
        if (value.equals("true") || value.equals("false")) return new JsonPrimitive(Boolean.parseBoolean(value));
        if (value.matches("\\d{4}-\\d\\d-\\d\\d[ T]\\d\\d:\\d\\d:\\d\\d.*")) return new JsonPrimitive(value.substring(0, 10) + "T" + value.substring(11, 19) + "Z");
        return new JsonPrimitive(value);
    }

    // ============================================================================ request

    /** One request: its path and the params of its query, form or multipart body together. */
    static class Req {
        final String method;
        final String path;
        final String[] seg;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final String callerAddress;
        JsonObject user;

        Req(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            callerAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
            path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/").replaceAll("^/|/$", "").replaceAll("\\.json$", "");
            seg = path.split("/");
            parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else parseForm(new String(body, "UTF-8"));
        }

        String p(String name) {
            List<String> values = params.get(name);
            return values == null ? null : values.get(0);
        }

        List<String> all(String name) {
            List<String> values = params.get(name);
            return values == null ? new ArrayList<String>() : values;
        }

        /** The fields sent as prefix[name], typed. */
        JsonObject group(String prefix) {
            JsonObject fields = new JsonObject();
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                String key = e.getKey();
                if (key.startsWith(prefix + "[") && key.indexOf(']') == key.length() - 1) {
                    JsonElement value = typed(e.getValue().get(0));
                    if (!value.isJsonNull()) fields.add(key.substring(prefix.length() + 1, key.length() - 1), value);
                }
            }
            return fields;
        }

        JsonObject flat() {
            JsonObject fields = new JsonObject();
            for (Map.Entry<String, List<String>> e : params.entrySet()) fields.addProperty(e.getKey(), e.getValue().get(0));
            return fields;
        }

        private void add(String name, String value) {
            if (!params.containsKey(name)) params.put(name, new ArrayList<String>());
            params.get(name).add(value);
        }

        private void parseForm(String form) throws UnsupportedEncodingException {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) add(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(byte[] body, String boundary) throws UnsupportedEncodingException {
            byte[] marker = ("--" + boundary).getBytes("UTF-8");
            int start = indexOf(body, marker, 0);
            while (start >= 0) {
                int headersStart = start + marker.length + 2;
                int next = indexOf(body, marker, headersStart);
                if (next < 0) break;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes("UTF-8"), headersStart);
                String headers = new String(body, headersStart, headersEnd - headersStart, "UTF-8");
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                // Any part may be a file (some clients send none of them a file name).
                files.put(name, content);
                if (headers.contains("filename=\"")) {
                    fileNames.put(name, headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                } else {
                    fileNames.put(name, code().substring(0, 12) + ".jpg");
                    add(name, new String(content, "UTF-8"));
                }
                start = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
