package com.selsatix.pkk.ui.activities;

import dagger.internal.ModuleAdapter;

public final class ContactImportActivity$ContactImportModule$$ModuleAdapter extends ModuleAdapter<ContactImportActivity.ContactImportModule> {
  /**
   * The members/ keys let Dagger inject the activity and the two screens it shows from the
   * activity's graph.
   */
  private static final String[] INJECTS = { "members/com.selsatix.pkk.ui.activities.ContactImportActivity", "members/com.selsatix.pkk.ui.fragments.ContactImportSelectGuestsFragment", "members/com.selsatix.pkk.ui.fragments.ContactImportSourceSelectionFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ContactImportActivity$ContactImportModule$$ModuleAdapter() {
    // Not overriding, complete, and a library module, matching library = true.
    super(ContactImportActivity.ContactImportModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }
}
