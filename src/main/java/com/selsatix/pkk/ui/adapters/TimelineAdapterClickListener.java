/*
 * PostAdapter hands one instance to the second and third header views and to each post view; four
 * of the post callbacks pass the tapped View together with its Post.
 */
package com.selsatix.pkk.ui.adapters;

import android.view.View;

import com.selsatix.pkk.model.db.data.Album;
import com.selsatix.pkk.model.db.data.Post;

// Callbacks from the timeline header and post views.

public interface TimelineAdapterClickListener {
    void onLoadMoreRequested();

    void onPostClicked(View v, Post post);

    void onPostCommentClicked(View v, Post post);

    void onPostShareClicked(View v, Post post);

    void onPostMenuClicked(View v, Post post);

    void onAlbumChanged(int albumId);

    void onCreatePostRequested();

    void onPostSelected(Post post);

    void onAlbumSelected(Album album);

    void onScrollToTopRequested();

    void trackLaunchOrigin();
}
