package com.selsatix.pkk.ui.entities;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.ui.activities.TimelineActivity;
import com.selsatix.pkk.ui.adapters.AlbumAdapter;

/**
 * The timeline's album picker: a panel over the posts listing the event's albums; a tap on one
 * calls the timeline's selectAlbumAt with its position.
 */
public class AlbumsList {

    private final View _panel;
    private final ListView _list;

    public AlbumsList(TimelineActivity activity) {
        _panel = activity.findViewById(R.id.timeline_albums_panel);
        _list = (ListView) activity.findViewById(R.id.timeline_albums_list);
    }

    /**
     * The list is rebuilt on each show, so albums added or renamed meanwhile appear.
     */
    public void show(TimelineActivity activity) {
        _list.setAdapter(new AlbumAdapter(activity, Event.findEventById(activity._eventId).getAlbums(), activity.currentAlbumId, activity));
        _panel.setVisibility(View.VISIBLE);
        _panel.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
    }

    public void hide() {
        _panel.startAnimation(AnimationUtils.loadAnimation(_panel.getContext(), R.anim.fade_out));
        _panel.setVisibility(View.GONE);
    }

    public void hideWithoutAnimation() {
        _panel.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return _panel.getVisibility() == View.VISIBLE;
    }
}
