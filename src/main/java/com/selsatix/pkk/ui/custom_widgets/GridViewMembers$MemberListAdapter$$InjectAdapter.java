/*
 * Supplies a Picasso instance to the member list adapter through Dagger member injection. attach
 * asks the linker for the Picasso binding by type name. getDependencies reports that binding as a
 * member-injection dependency. injectMembers copies the resolved value into the adapter's _picasso
 * field. attach has to run before injectMembers, because the binding is null until then.
 */
package com.selsatix.pkk.ui.custom_widgets;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class GridViewMembers$MemberListAdapter$$InjectAdapter extends Binding<GridViewMembers$MemberListAdapter> implements MembersInjector<GridViewMembers$MemberListAdapter> {
  private Binding<Picasso> _picasso;

  public GridViewMembers$MemberListAdapter$$InjectAdapter() {
    super(null, "members/com.selsatix.pkk.ui.custom_widgets.GridViewMembers$MemberListAdapter", false, GridViewMembers$MemberListAdapter.class);
  }

  @Override public void attach(Linker linker) {
    _picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", GridViewMembers$MemberListAdapter.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_picasso);
  }

  @Override public void injectMembers(GridViewMembers$MemberListAdapter object) {
    object._picasso = _picasso.get();
  }
}
