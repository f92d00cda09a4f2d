/*
 * Builds a Post with a fluent API. forEvent fixes the event id and sets defaults: no id, album 0,
 * parent 0, style 1, a not-yet-ready sync state, owned by this user, and type "photo". Each with
 * method overwrites one field and returns the same builder, so calls can be chained. build copies
 * every field into a new Post, resolving the creation date at that moment.
 */
package com.selsatix.pkk.model.db.data;

import com.selsatix.pkk.entities.ImageDataSource;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class PostBuilder {

    private int _id;
    private int _eventId;
    private int _userId;
    private int _albumId;
    private int _parentId;
    private int _imageWidth;
    private int _imageHeight;
    private String _localImagePath;
    private String _localImagePath2;
    private String _localImagePath3;
    private String _localImagePath4;
    private String _imageFilenameOnServer;
    private String _words;
    private int _styleNum;
    private ImageDataSource _imageDataSource;
    private String _slideshowFramerate;
    private String _syncState;
    private boolean _isOwnedByThisUser;
    private String _postType;
    private Date _createdAt;

    /**
     * Package-private; callers outside the package go through forEvent.
     */
    PostBuilder(int eventId) {
        this._eventId = eventId;
        this._id = -1;  // setting negative so we can determine whether ID has been set later
        this._albumId = 0;
        this._parentId = 0;
        this._styleNum = 1;
        this._syncState = "syncStateNotYetReadyForUpload";
        this._isOwnedByThisUser = true;
        this._postType = "photo";
    }

    public static PostBuilder forEvent(int eventId) {
        return new PostBuilder(eventId);
    }

    public PostBuilder withUserId(int userId) {
        this._userId = userId;
        return this;
    }

    public PostBuilder withAlbumId(int albumId) {
        this._albumId = albumId;
        return this;
    }

    /**
     * The list must hold at least four entries, or get throws IndexOutOfBoundsException. Entries 0
     * to 3 fill paths 1 to 4, and any extra entries are ignored.
     */
    public PostBuilder withLocalImagePaths(List<String> paramOfPaths) {
        this._localImagePath = paramOfPaths.get(0);
        this._localImagePath2 = paramOfPaths.get(1);
        this._localImagePath3 = paramOfPaths.get(2);
        this._localImagePath4 = paramOfPaths.get(3);
        return this;
    }

    public PostBuilder withSlideshowFramerate(String framerate) {
        this._slideshowFramerate = framerate;
        return this;
    }

    public PostBuilder withImageDataSource(ImageDataSource imageDataSource) {
        // For the first path, whichever of this method and withLocalImagePaths runs last wins.
        this._imageDataSource = imageDataSource;

        // a source of type 4 carries the local image path as its value
        if (this._imageDataSource != null && this._imageDataSource.getType() == 4) {
            // Throws ClassCastException if the source value is not a String.
            this._localImagePath   = (String) imageDataSource.getValue();
        }

        return this;
    }

    public PostBuilder withImageHeight(int imageHeight) {
        this._imageHeight = imageHeight;
        return this;
    }

    public PostBuilder withImageWidth(int imageWidth) {
        this._imageWidth = imageWidth;
        return this;
    }

    public PostBuilder withPostType(String postType) {
        this._postType = postType;
        return this;
    }

    public PostBuilder withWords(String words) {
        this._words = words;
        return this;
    }

    public Post build() {
        Post post = new Post();
        // The -1 default leaves the Post's own id untouched, and any id of 0 or more is copied.
        if(this._id > -1) post.setId(this._id);
        post.user_id = this._userId;
        post.parent_id = this._parentId;
        post.event_id = this._eventId;
        post.setAlbumId(this._albumId);
        post.thisuser_is_owned_by = this._isOwnedByThisUser;
        post.setSyncState(this._syncState);
        post.setWords(this._words);
        post.style_num = this._styleNum;
        post.media_filename = this._imageFilenameOnServer;
        post._imageDataSource = this._imageDataSource;
        post.setMediaHeight(this._imageHeight);
        post.setMediaWidth(this._imageWidth);
        post.setLocalImagePath(this._localImagePath);
        post.local_image_path_2 = this._localImagePath2;
        post.local_image_path_3 = this._localImagePath3;
        post.local_image_path_4 = this._localImagePath4;
        post.slideshow_framerate = this._slideshowFramerate;
        // Resolved at build time, so the current-time fallback takes the moment build is called.
        post.created_at = resolveCreatedAt();
        post.post_type = this._postType;
        return post;
    }

    /**
     * Priority is an explicit date, then the image source's date taken, then now. For example, a
     * builder given an image data source gets that source's date taken; one without a source gets
     * DateTime.now().
     */
    private Date resolveCreatedAt() {
        Date createdAt;

        if(this._createdAt != null) {
            createdAt = this._createdAt;
        }
        else {
            if(this._imageDataSource != null) {
                createdAt = this._imageDataSource.getDateTaken();
            }
            else {
                createdAt = DateTime.now().toDate();
            }
        }

        return createdAt;
    }
}
