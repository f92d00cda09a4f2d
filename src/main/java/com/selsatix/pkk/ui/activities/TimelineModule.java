package com.selsatix.pkk.ui.activities;

import com.selsatix.pkk.ui.adapters.viewholders.TimelineNotePostViewHolder;
import com.selsatix.pkk.ui.adapters.viewholders.TimelinePhotoPostViewHolder;

import dagger.Module;

/**
 * The timeline's graph: the activity itself and the post rows that inject through it.
 */
@Module(injects = {TimelineActivity.class, TimelinePhotoPostViewHolder.class, TimelineNotePostViewHolder.class}, library = true)
public class TimelineModule {
    final TimelineActivity activity;

    public TimelineModule(TimelineActivity activity) {
        this.activity = activity;
    }
}
