package com.selsatix.pkk.ui.activities;

/**
 * Posted on the bus when a post's upload has moved on; the timeline refreshes and, for share
 * option 1, scrolls to the post.
 */
public class PostUploadEvent {
    public final int shareOption;
    public final String postId;

    public PostUploadEvent(int shareOption, String postId) {
        this.shareOption = shareOption;
        this.postId = postId;
    }
}
