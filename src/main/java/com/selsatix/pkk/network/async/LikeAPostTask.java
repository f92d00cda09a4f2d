package com.selsatix.pkk.network.async;

import android.os.AsyncTask;

import com.selsatix.pkk.Globals;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.model.db.data.PostLike;
import com.selsatix.pkk.model.db.data.User;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Sends a like or unlike of a post by the current user to the server, using the like stored
 * locally just before (so the server keeps its ident code), and stores the server's copy.
 */
public class LikeAPostTask extends AsyncTask<Void, Void, Void> {
    private final Post post;
    private final boolean isLiked;

    public LikeAPostTask(Post post, boolean isLiked) {
        this.post = post;
        this.isLiked = isLiked;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        User user = Globals.getCurrentUser();
        if (user == null || post.doesNotHaveAnIdYet()) {
            return null;
        }
        PostLike like = PostLike.getByPostAndUser(post.getId(), user.getId());
        if (like == null) {
            like = new PostLike(post, user);
        }
        JSONObject response = isLiked ? like.likeInServer() : like.unlikeInServer();
        if (response == null || response.has("error")) {
            Timber.e("Could not send the like of post %d to the server", post.getId());
        } else {
            new PostLike().newInstanceFromJson(response).saveToDatabase();
        }
        return null;
    }
}
