/*
 * Supplies ContactImportSourceSelectionViewModel objects to the Dagger object graph through the
 * no-argument constructor. The binding is keyed by the fully qualified class name, with a matching
 * members key.
 */
package com.selsatix.pkk.ui.viewmodels;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class ContactImportSourceSelectionViewModel$$InjectAdapter extends Binding<ContactImportSourceSelectionViewModel> implements Provider<ContactImportSourceSelectionViewModel> {
  public ContactImportSourceSelectionViewModel$$InjectAdapter() {
    // The true argument marks the binding as a singleton, which matches the @Singleton annotation
    // on the class.
    super("com.selsatix.pkk.ui.viewmodels.ContactImportSourceSelectionViewModel", "members/com.selsatix.pkk.ui.viewmodels.ContactImportSourceSelectionViewModel", true, ContactImportSourceSelectionViewModel.class);
  }

  @Override public ContactImportSourceSelectionViewModel get() {
    // The class needs no injected dependencies, so get can build an instance without any linking
    // step first.
    ContactImportSourceSelectionViewModel result = new ContactImportSourceSelectionViewModel();
    return result;
  }
}
