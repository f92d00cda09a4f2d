/*
 * Registers ContactImportSourceSelectionViewModel as a Dagger module that contributes nothing to
 * the graph: the injects, static-injection and includes arrays are all empty. newModule makes the
 * module instance with the no-argument constructor.
 */
package com.selsatix.pkk.ui.viewmodels;

import dagger.internal.ModuleAdapter;

public final class ContactImportSourceSelectionViewModel$$ModuleAdapter extends ModuleAdapter<ContactImportSourceSelectionViewModel> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };
  
  public ContactImportSourceSelectionViewModel$$ModuleAdapter() {
    // Marked complete and not a library, with no overrides.
    super(ContactImportSourceSelectionViewModel.class, INJECTS, STATIC_INJECTIONS,
        false /* overrides */, INCLUDES, true /* complete */, false /* library */);
  }
  
  @Override public ContactImportSourceSelectionViewModel newModule() {
    return new ContactImportSourceSelectionViewModel();
  }
}
