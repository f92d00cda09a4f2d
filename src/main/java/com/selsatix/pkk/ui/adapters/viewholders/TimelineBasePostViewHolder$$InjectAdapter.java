/*
 * Dagger members injector for TimelineBasePostViewHolder: attach asks the linker for the Picasso
 * and UserSession bindings plus the members binding of the ViewHolder supertype, getDependencies
 * reports all three, and injectMembers writes the two fields and then hands the object to the
 * supertype injector. attach must run before injectMembers, because the binding fields stay null
 * until then.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import com.selsatix.pkk.entities.UserSession;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class TimelineBasePostViewHolder$$InjectAdapter extends Binding<TimelineBasePostViewHolder> implements MembersInjector<TimelineBasePostViewHolder> {
  private Binding<Picasso> picasso;
  private Binding<UserSession> session;
  private Binding<ViewHolder> supertype;

  public TimelineBasePostViewHolder$$InjectAdapter() {
    // With no provide key, this binding only injects the members of an existing holder and never
    // creates one; the false argument marks it as not a singleton.
    super(null, "members/com.selsatix.pkk.ui.adapters.viewholders.TimelineBasePostViewHolder", false, TimelineBasePostViewHolder.class);
  }

  @Override public void attach(Linker linker) {
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", TimelineBasePostViewHolder.class, getClass().getClassLoader());
    session = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", TimelineBasePostViewHolder.class, getClass().getClassLoader());
    supertype = (Binding<ViewHolder>) linker.requestBinding("members/com.selsatix.pkk.ui.adapters.viewholders.ViewHolder", TimelineBasePostViewHolder.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(session);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(TimelineBasePostViewHolder object) {
    object.picasso = picasso.get();
    object.session = session.get();
    supertype.injectMembers(object);
  }

}
