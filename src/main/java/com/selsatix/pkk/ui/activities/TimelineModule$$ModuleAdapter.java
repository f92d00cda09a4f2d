/*
 * Passes Dagger the settings of TimelineModule as fixed tables: the types whose members it may
 * inject, with no static injections and no included modules.
 */
package com.selsatix.pkk.ui.activities;

import dagger.internal.ModuleAdapter;

/**
 * Module adapter for {@link TimelineModule}.
 */
public final class TimelineModule$$ModuleAdapter extends ModuleAdapter<TimelineModule> {
  private static final String[] INJECTS = {
      "members/com.selsatix.pkk.ui.activities.TimelineActivity",
      "members/com.selsatix.pkk.ui.adapters.viewholders.TimelinePhotoPostViewHolder",
      "members/com.selsatix.pkk.ui.adapters.viewholders.TimelineNotePostViewHolder",
  };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public TimelineModule$$ModuleAdapter() {
    // The flags match the module's annotation: it overrides no bindings, is complete, and is a
    // library.
    super(TimelineModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }
}
