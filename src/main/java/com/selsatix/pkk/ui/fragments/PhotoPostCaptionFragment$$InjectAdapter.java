/*
 * Dagger binding that builds and fills a PhotoPostCaptionFragment. attach asks the linker for
 * bindings of the four injected field types and for the members binding of PkkBaseGraphFragment.
 * getDependencies reports all five as members-injection dependencies so the graph can check and
 * link them. injectMembers copies a value from each binding into the fragment's fields and then
 * hands the same object to the supertype binding. get builds a new fragment and runs injectMembers
 * on it. attach must run before get or injectMembers, because the binding fields stay null until
 * then.
 */
package com.selsatix.pkk.ui.fragments;

import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.ui.viewmodels.PhotoPostCaptionViewModel;
import com.selsatix.pkk.utils.UiUtils;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PhotoPostCaptionFragment$$InjectAdapter extends Binding<PhotoPostCaptionFragment>
  implements MembersInjector<PhotoPostCaptionFragment>, Provider<PhotoPostCaptionFragment>
{
  private Binding<UiUtils> _uiUtils;
  private Binding<Picasso> _picasso;
  private Binding<ScopedBus> _bus;
  private Binding<PhotoPostCaptionViewModel> _photoPostCaptionVM;
  private Binding<PkkBaseGraphFragment> supertype;

  public PhotoPostCaptionFragment$$InjectAdapter()
  {
    // The provide key is the plain class name and the members key carries the "members/" prefix.
    // The false flag marks the binding as not a singleton, so every get returns a new fragment.
    super("com.selsatix.pkk.ui.fragments.PhotoPostCaptionFragment", "members/com.selsatix.pkk.ui.fragments.PhotoPostCaptionFragment", false, PhotoPostCaptionFragment.class);
  }

  @Override
  public void attach(Linker linker)
  {
    this._uiUtils = ((Binding)linker.requestBinding("com.selsatix.pkk.utils.UiUtils", PhotoPostCaptionFragment.class, getClass().getClassLoader()));
    this._picasso = ((Binding)linker.requestBinding("com.squareup.picasso.Picasso", PhotoPostCaptionFragment.class, getClass().getClassLoader()));
    this._bus = ((Binding)linker.requestBinding("com.selsatix.pkk.network.ScopedBus", PhotoPostCaptionFragment.class, getClass().getClassLoader()));
    this._photoPostCaptionVM = ((Binding)linker.requestBinding("com.selsatix.pkk.ui.viewmodels.PhotoPostCaptionViewModel", PhotoPostCaptionFragment.class, getClass().getClassLoader()));
    // The supertype is requested by its members key with two extra flags, so the linker binds
    // PkkBaseGraphFragment's own injectable fields rather than a provider for it.
    this.supertype = ((Binding)linker.requestBinding("members/com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment", PhotoPostCaptionFragment.class, getClass().getClassLoader(), false, true));
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // Every dependency goes into the members set; getBindings stays empty because the no-argument
    // constructor takes no injected parameters.
    injectMembersBindings.add(this._uiUtils);
    injectMembersBindings.add(this._picasso);
    injectMembersBindings.add(this._bus);
    injectMembersBindings.add(this._photoPostCaptionVM);
    injectMembersBindings.add(this.supertype);
  }

  @Override
  public PhotoPostCaptionFragment get()
  {
    PhotoPostCaptionFragment result = new PhotoPostCaptionFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PhotoPostCaptionFragment object)
  {
    object._uiUtils = this._uiUtils.get();
    object._picasso = this._picasso.get();
    object._bus = this._bus.get();
    object._photoPostCaptionVM = this._photoPostCaptionVM.get();
    // Inherited fields are filled last, by the supertype's members binding, after this class's
    // four fields are set.
    this.supertype.injectMembers(object);
  }
}
