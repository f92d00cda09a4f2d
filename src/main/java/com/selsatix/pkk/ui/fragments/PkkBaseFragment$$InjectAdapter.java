/*
 * Members-only Dagger binding for the abstract PkkBaseFragment. Its provide key is null because
 * the class is never constructed here. attach looks up the ScopedBus binding, getDependencies
 * reports it, and injectMembers writes its value into the fragment's scopedBus field.
 */
package com.selsatix.pkk.ui.fragments;

import com.selsatix.pkk.network.ScopedBus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PkkBaseFragment$$InjectAdapter extends Binding<PkkBaseFragment>
  implements MembersInjector<PkkBaseFragment>
{
  private Binding<ScopedBus> scopedBus;

  public PkkBaseFragment$$InjectAdapter()
  {
    super(null, "members/com.selsatix.pkk.ui.fragments.PkkBaseFragment", false, PkkBaseFragment.class);
  }

  @Override
  public void attach(Linker linker)
  {
    this.scopedBus = ((Binding)linker.requestBinding("com.selsatix.pkk.network.ScopedBus", PkkBaseFragment.class, getClass().getClassLoader()));
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    injectMembersBindings.add(this.scopedBus);
  }

  @Override
  public void injectMembers(PkkBaseFragment object)
  {
    // Fails with NullPointerException if attach has not run, since the binding field is still
    // null.
    object.scopedBus = this.scopedBus.get();
  }
}
