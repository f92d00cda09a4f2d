/*
 * Tells Dagger which classes PostCreateModule's graph may inject. It contributes no bindings of
 * its own, since the module has no @Provides methods, so getBindings is not overridden.
 */
package com.selsatix.pkk.ui.activities;

import dagger.internal.ModuleAdapter;

/**
 * Module adapter for PostCreateActivity.PostCreateModule: the classes its graph injects.
 */
public final class PostCreateActivity$PostCreateModule$$ModuleAdapter extends ModuleAdapter<PostCreateActivity.PostCreateModule> {
  /**
   * The two entries mirror the module's injects list: the activity and SelectAlbumDialogFragment.
   */
  private static final String[] INJECTS = { "members/com.selsatix.pkk.ui.activities.PostCreateActivity", "members/com.selsatix.pkk.ui.fragments.dialogs.SelectAlbumDialogFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public PostCreateActivity$PostCreateModule$$ModuleAdapter() {
    // Not overriding, complete, library.
    super(PostCreateActivity.PostCreateModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }
}
