/*
 * A Dagger binding that builds PhotoPostCaptionViewModel through its injected constructor. attach
 * looks up a binding for each of the three constructor dependencies by key. getDependencies
 * reports them so the graph can link them, and get builds a new instance on each call from their
 * current values. The false argument marks the binding as not a singleton.
 */
package com.selsatix.pkk.ui.viewmodels;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.network.tape.TapeTaskQueue;
import com.selsatix.pkk.pojos.PhotoboothState;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * ViewModel Providing/Injecting Dependencies
 */

public final class PhotoPostCaptionViewModel$$InjectAdapter extends Binding<PhotoPostCaptionViewModel> implements Provider<PhotoPostCaptionViewModel> {
  private Binding<PhotoboothState> state;
  private Binding<UserSession> session;
  private Binding<TapeTaskQueue> queue;

  public PhotoPostCaptionViewModel$$InjectAdapter() {
    super("com.selsatix.pkk.ui.viewmodels.PhotoPostCaptionViewModel", "members/com.selsatix.pkk.ui.viewmodels.PhotoPostCaptionViewModel", false, PhotoPostCaptionViewModel.class);
  }

  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified type names, and each binding is requested on behalf of the view
    // model's class.
    state = (Binding<PhotoboothState>) linker.requestBinding("com.selsatix.pkk.pojos.PhotoboothState", PhotoPostCaptionViewModel.class, getClass().getClassLoader());
    session = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", PhotoPostCaptionViewModel.class, getClass().getClassLoader());
    queue = (Binding<TapeTaskQueue>) linker.requestBinding("com.selsatix.pkk.network.tape.TapeTaskQueue", PhotoPostCaptionViewModel.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set1) {
    // Only the first set is filled, because all three bindings feed the constructor and no fields
    // are injected.
    set.add(state);
    set.add(session);
    set.add(queue);
  }

  @Override
  public PhotoPostCaptionViewModel get() {
    // The argument order must match the constructor: state, session, queue.
    return new PhotoPostCaptionViewModel(state.get(), session.get(), queue.get());
  }

}
