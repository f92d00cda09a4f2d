/*
 * Describes FacebookPermissionRequestModule to the Dagger runtime. It lists members-injection keys
 * for the permission activity and its fragment, with no static injections and no included modules.
 * The constant arrays are passed to the ModuleAdapter constructor along with the module class and
 * three flags.
 */
package com.selsatix.pkk.ui.activities;

import dagger.internal.ModuleAdapter;

public final class FacebookPublishPermissionRequestActivity$FacebookPermissionRequestModule$$ModuleAdapter extends ModuleAdapter<FacebookPublishPermissionRequestActivity.FacebookPermissionRequestModule> {
  /**
   * The "members/" prefix marks these keys as field-injection targets, not as provided types.
   */
  private static final String[] INJECTS = { "members/com.selsatix.pkk.ui.activities.FacebookPublishPermissionRequestActivity", "members/com.selsatix.pkk.ui.fragments.fb.FacebookPublishPermissionFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public FacebookPublishPermissionRequestActivity$FacebookPermissionRequestModule$$ModuleAdapter() {
    super(FacebookPublishPermissionRequestActivity.FacebookPermissionRequestModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }
}
