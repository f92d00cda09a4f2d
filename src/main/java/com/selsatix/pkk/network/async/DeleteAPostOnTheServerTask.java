package com.selsatix.pkk.network.async;

import android.os.AsyncTask;

import com.selsatix.pkk.model.db.data.Post;

/**
 * Deletes a post on the server. A post that never reached the server has nothing to delete.
 */
public class DeleteAPostOnTheServerTask extends AsyncTask<Void, Void, Void> {
    private final Post post;

    public DeleteAPostOnTheServerTask(Post post) {
        this.post = post;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (!post.doesNotHaveAnIdYet()) {
            post.deleteOnServer();
        }
        return null;
    }
}
