/*
 * Turns a list of posts into timeline rows: setPosts puts three fixed header rows at indexes 0 to
 * 2 and one Item per post after them, each with a row type. getView builds a fresh timeline view
 * object for that type on every call. It hands that object the recycled view, the current album id
 * and the click listener, plus the post and the shared hashComments map for post rows. Counts and
 * items come from the private items list rather than from ArrayAdapter's own storage.
 */
package com.selsatix.pkk.ui.adapters;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.ui.adapters.view.TimelineHeader1View;
import com.selsatix.pkk.ui.adapters.view.TimelineHeader2View;
import com.selsatix.pkk.ui.adapters.view.TimelineHeader3View;
import com.selsatix.pkk.ui.adapters.view.TimelineNotePostView;
import com.selsatix.pkk.ui.adapters.view.TimelinePhotoPostView;
import com.selsatix.pkk.ui.adapters.view.TimelinePhotoboothGridView;
import com.selsatix.pkk.ui.adapters.view.TimelinePhotoboothSlideshowPostView;
import com.selsatix.pkk.ui.adapters.view.TimelinePhotoboothStripView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * PostAdapter is in charge of emitting header cells and post cells.
 * Each post cell varies based on the type (photo, note,
 * slideshow, photo strip, or photo grid).
 */
public class PostAdapter extends ArrayAdapter<Object> {

    /**
     * Header types are 0 to 2 and post types are 3 to 7; all of them must stay below
     * ITEM_VIEW_TYPE_COUNT for the list view's recycling to work.
     */
    public static final int ITEM_VIEW_TYPE_HEADER_1 = 0;
    public static final int ITEM_VIEW_TYPE_HEADER_2 = 1;
    public static final int ITEM_VIEW_TYPE_HEADER_3 = 2;
    public static final int ITEM_VIEW_TYPE_PHOTO_POST = 3;
    public static final int ITEM_VIEW_TYPE_NOTE_POST = 4;
    public static final int ITEM_VIEW_TYPE_SLIDESHOW = 5;
    public static final int ITEM_VIEW_TYPE_GRID = 6;
    public static final int ITEM_VIEW_TYPE_STRIP = 7;
    public static final int ITEM_VIEW_TYPE_COUNT = 8;
    public static final int HEADER_TYPE_COUNT = 3;


    /**
     * Holds comment text per post, keyed by the post id as a string; addItem fills it and each
     * post view receives it.
     */
    HashMap<String, String> hashComments;
    SparseIntArray hashImageViewHeight;
    private TimelineAdapterClickListener _timelineListener;
    private int _currentAlbumId;
    /**
     * Once setPosts has run, which the constructor does, this list starts with the three header
     * rows.
     */
    private ArrayList<Item> items = new ArrayList<Item>();

    public PostAdapter(Context context,
            TimelineAdapterClickListener listener,
            List<Post> posts, int currentAlbumId) {
        // getView, getCount and getItem are overridden, so ArrayAdapter does not use the layout id
        // passed here to draw rows.
        super(context, R.layout.view_timeline_header_1);

        _currentAlbumId = currentAlbumId;
        _timelineListener = listener;
        hashComments = new HashMap<String, String>();
        hashImageViewHeight = new SparseIntArray();

        setPosts(posts);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = null;
        // This is null for header rows, which carry no post; only the post cases use it.
        final Post myPost = items.get(position).getPost();

        switch (getItemViewType(position)) {
            case ITEM_VIEW_TYPE_HEADER_1:
                v = new TimelineHeader1View(convertView, parent, _currentAlbumId)
                        .getView();
                break;
            case ITEM_VIEW_TYPE_HEADER_2:
                v = new TimelineHeader2View(convertView, parent,
                        _currentAlbumId, _timelineListener)
                        .getView();
                break;
            case ITEM_VIEW_TYPE_HEADER_3:
                v = new TimelineHeader3View(convertView, parent,
                        _currentAlbumId, _timelineListener, getCount())
                        .getView();
                break;
            case ITEM_VIEW_TYPE_PHOTO_POST:
                v = new TimelinePhotoPostView(convertView, parent,
                        _currentAlbumId, _timelineListener, myPost,
                        hashComments)
                        .getView();
                break;
            case ITEM_VIEW_TYPE_NOTE_POST:
                v = new TimelineNotePostView(convertView, parent,
                        _currentAlbumId, _timelineListener, myPost,
                        hashComments)
                        .getView();
                break;
            case ITEM_VIEW_TYPE_SLIDESHOW:
                v = new TimelinePhotoboothSlideshowPostView(convertView,
                        parent, _currentAlbumId, _timelineListener, myPost,
                        hashComments)
                        .getView();
                break;
            case ITEM_VIEW_TYPE_STRIP:
                v = new TimelinePhotoboothStripView(convertView, parent,
                        _currentAlbumId, _timelineListener, myPost,
                        hashComments)
                        .getView();
                break;
            case ITEM_VIEW_TYPE_GRID:
                v = new TimelinePhotoboothGridView(convertView, parent,
                        _currentAlbumId, _timelineListener, myPost,
                        hashComments).getView();
                break;
            default:
                break;

        }

        return v;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type was fixed when the Item was built, so this is a lookup and not a fresh
        // check of the post.
        return ((Item) getItem(position)).getRowType();
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_VIEW_TYPE_COUNT;
    }

    public void setCurrentAlbumId(int currentAlbumId) {
        // Only stores the id; views built after this call see the new value, and no redraw is
        // requested here.
        this._currentAlbumId = currentAlbumId;
    }

    public int findPositionByIdentCode(String identCode) {

        int out = -1;
        // Starts at index 2 (HEADER_TYPE_COUNT - 1), the third header. That row's post is null, so
        // the loop skips it and matching begins at the first post.
        for (int i = HEADER_TYPE_COUNT - 1; i < items.size(); i++) {

            Post p = items.get(i).getPost();
            if (p == null) {
                continue;
            }
            // The ident code is matched without regard to case; the first matching row wins, and
            // -1 means no post matched.
            if (p.getIdentCode().equalsIgnoreCase(identCode)) {
                out = i;
                break;
            }

        }
        return out;
    }

    public void setPosts(List<Post> posts) {

        // Replaces the rows rather than appending to them, and asks for no redraw.
        items = new ArrayList<Item>();
        addItem(new Item(ITEM_VIEW_TYPE_HEADER_1));
        addItem(new Item(ITEM_VIEW_TYPE_HEADER_2));
        addItem(new Item(ITEM_VIEW_TYPE_HEADER_3));

        for (Post p : posts) {
            addItem(new Item(p));
        }
    }

    /**
     * Header items have no post, so only post rows add to hashComments. A later post with the same
     * id overwrites the earlier entry.
     */
    public void addItem(Item item) {
        if (item.getPost() != null) {
            Post subject = item.getPost();
            if (subject.getId() != null && !item.isHeaderRow()) {
                hashComments.put(String.valueOf(subject.getId()),
                        subject.commentsAsString());
            }
        }
        items.add(item);
    }

    /**
     * One timeline row: either a header type with no post, or a post whose row type is fixed when
     * the Item is built.
     */
    class Item {
        private Post myPost;
        private int myRowType;

        public Item(int headerRowType) {
            this.myRowType = headerRowType;
        }

        public Item(Post subject) {

            myPost = subject;

            // The checks run in this order, so a post that is both a strip and a photo post
            // becomes STRIP, and a post that matches none becomes a note.
            if (myPost.isSlideshow()) {
                myRowType = ITEM_VIEW_TYPE_SLIDESHOW;
            }
            else if (myPost.isStrip()) {
                myRowType = ITEM_VIEW_TYPE_STRIP;
            }
            else if (myPost.isGrid()) {
                myRowType = ITEM_VIEW_TYPE_GRID;
            }
            else if (myPost.isPhotoPost()) {
                myRowType = ITEM_VIEW_TYPE_PHOTO_POST;
            }
            else {
                myRowType = ITEM_VIEW_TYPE_NOTE_POST;
            }
        }

        final int getRowType() {
            return myRowType;
        }

        final Post getPost() {
            return myPost;
        }

        /**
         * True for types 0 to 2 only.
         */
        final boolean isHeaderRow() {
            boolean rc = false;
            switch (myRowType) {
                case ITEM_VIEW_TYPE_HEADER_1:
                case ITEM_VIEW_TYPE_HEADER_2:
                case ITEM_VIEW_TYPE_HEADER_3:
                    rc = true;
                    break;
                default:
                    rc = false;
                    break;
            }

            return rc;
        }

    }

}
