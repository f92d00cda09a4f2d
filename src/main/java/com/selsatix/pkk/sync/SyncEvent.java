package com.selsatix.pkk.sync;

import android.content.Context;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Album;
import com.selsatix.pkk.model.db.data.Conversation;
import com.selsatix.pkk.model.db.data.ConversationMember;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.EventDetail;
import com.selsatix.pkk.model.db.data.Hotel;
import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.model.db.data.Message;
import com.selsatix.pkk.model.db.data.PkkEntity;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.model.db.data.PostLike;
import com.selsatix.pkk.model.db.data.Registry;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.network.NetworkClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Pulls the current wedding's data from the server into the database. The server's sync answer
 * holds the user's weddings and memberships, and every row of the asked wedding changed after the
 * version the wedding has here (all rows for a first-time sync). Each row is stored as the
 * entity's own JSON reader builds it; a row marked is_deleted is removed.
 */
public class SyncEvent {

    @Inject UserSession session;

    /** Table names of the answer, in the order their rows are stored, with a blank row of each. */
    private static final Object[][] TABLES = {
            {"users", new User()}, {"events", new Event()}, {"memberships", new Membership()},
            {"albums", new Album()}, {"posts", new Post()}, {"post_likes", new PostLike()},
            {"event_details", new EventDetail()}, {"hotels", new Hotel()}, {"registries", new Registry()},
            {"conversations", new Conversation()}, {"conversation_members", new ConversationMember()},
            {"messages", new Message()}};

    public SyncEvent(Context context) {
        PkkApplication.get(context).inject(this);
    }

    /**
     * False when nobody is signed in, the server could not be reached or it answered an error.
     */
    public boolean sync(boolean isFirstTimeSync, String origin) {
        if (!session.hasStoredUsercode()) {
            return false;
        }
        String path = "sync.json?origin=" + (origin == null ? "app" : origin);
        Event event = session.getCurrentEvent();
        if (event != null) {
            Integer version = isFirstTimeSync || event.getVersionNum() == null ? 0 : event.getVersionNum();
            path += "&event_id=" + event.getId() + "&version_num=" + version;
        }
        JSONObject answer = NetworkClient.getJsonObject(path);
        if (answer == null || answer.has("error")) {
            Timber.e("Sync failed: %s", answer);
            return false;
        }
        try {
            for (Object[] table : TABLES) {
                JSONArray rows = answer.optJSONArray((String) table[0]);
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    // Only the asked wedding's rows came with this answer: another wedding keeps
                    // the version its own rows were synced to, so its next sync still gets them.
                    if (table[1] instanceof Event && (event == null || row.optInt("id") != event.getId())) {
                        Event local = Event.findEventById(row.optInt("id"));
                        row.put("version_num", local == null || local.getVersionNum() == null ? 0 : local.getVersionNum());
                    }
                    store((PkkEntity) table[1], row);
                }
            }
        } catch (JSONException e) {
            Timber.e(e, "Sync answer could not be read");
            return false;
        }
        // Signed in with no wedding here yet: the answer brought the user's weddings, so the
        // current one's data comes next.
        return event != null || session.getCurrentEvent() == null || sync(true, origin);
    }

    private static void store(PkkEntity blank, JSONObject json) {
        PkkEntity entity = (PkkEntity) blank.newInstanceFromJson(json);
        if (json.optBoolean("is_deleted")) {
            entity.deleteFromDatabase();
            return;
        }
        if (entity instanceof Post) {
            // The server's copy is uploaded; a photo taken here is still shown from its local file.
            Post post = (Post) entity;
            Post local = Post.getPostByIdentCode(post.getIdentCode());
            if (local != null) post.setLocalImagePath(local.getLocalImagePath());
            post.setSyncState(Post.SYNC_STATE_UPLOAD_DONE);
        }
        entity.saveToDatabase();
    }
}
