/*
 * Dagger binding that builds AddressBookManagerTranslator. attach resolves the Gson and
 * AddressBookManager bindings through the linker, getDependencies reports them, and get constructs
 * a new instance from their current values.
 */
package com.selsatix.pkk.entities;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A <code>{@link dagger.internal.Binding}</code> implementation which injects the dependencies
 * and offers injections for <code>{@link com.selsatix.pkk.entities.AddressBookManagerTranslator}</code>.
 */
public final class AddressBookManagerTranslator$$InjectAdapter extends Binding<AddressBookManagerTranslator> implements Provider<AddressBookManagerTranslator> {
  /**
   * Null until attach runs; newInstance dereferences both fields, so it must only be called after
   * linking.
   */
  private Binding<com.google.gson.Gson> gson;
  private Binding<com.selsatix.pkk.models.AddressBookManager> abm;

  public AddressBookManagerTranslator$$InjectAdapter() {
    super("com.selsatix.pkk.entities.AddressBookManagerTranslator", "members/com.selsatix.pkk.entities.AddressBookManagerTranslator", true, AddressBookManagerTranslator.class);
  }

  @Override
  public void attach(Linker linker) {
    gson = (Binding<com.google.gson.Gson>) linker.requestBinding("com.google.gson.Gson", AddressBookManagerTranslator.class, getClass().getClassLoader());
    abm = (Binding<com.selsatix.pkk.models.AddressBookManager>) linker.requestBinding("com.selsatix.pkk.models.AddressBookManager", AddressBookManagerTranslator.class, getClass().getClassLoader());
  }

  /**
   * Both dependencies go into the get set because they are constructor arguments; nothing is
   * member-injected.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(gson);
    getBindings.add(abm);
  }

  @Override
  public AddressBookManagerTranslator get() {
    return newInstance();
  }

  /**
   * Calls get on each dependency binding for every instance it creates.
   */
  public AddressBookManagerTranslator newInstance() {
    return new AddressBookManagerTranslator(gson.get(), abm.get());
  }
}
