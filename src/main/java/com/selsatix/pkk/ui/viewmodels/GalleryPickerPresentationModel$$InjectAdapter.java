/*
 * Lets the Dagger 1 object graph build GalleryPickerPresentationModel, and the true flag marks the
 * binding as a singleton. The linker calls attach to resolve the GalleryPickerManager binding, and
 * getDependencies reports that binding for graph validation. get then constructs the model from
 * the resolved manager, so attach has to run before get.
 */
package com.selsatix.pkk.ui.viewmodels;

import com.selsatix.pkk.entities.GalleryPickerManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GalleryPickerPresentationModel$$InjectAdapter extends Binding<GalleryPickerPresentationModel>
    implements Provider<GalleryPickerPresentationModel>
{
    private Binding<GalleryPickerManager> galleryManager;

    public GalleryPickerPresentationModel$$InjectAdapter()
    {
        super("com.selsatix.pkk.ui.viewmodels.GalleryPickerPresentationModel",
              "members/com.selsatix.pkk.ui.viewmodels.GalleryPickerPresentationModel",
              true, GalleryPickerPresentationModel.class);
    }

    @Override
    public void attach(Linker linker)
    {
        galleryManager = (Binding<GalleryPickerManager>) linker
            .requestBinding("com.selsatix.pkk.entities.GalleryPickerManager", GalleryPickerPresentationModel.class,
               getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        getBindings.add(galleryManager);
    }

    @Override
    public GalleryPickerPresentationModel get()
    {
        return new GalleryPickerPresentationModel(galleryManager.get());
    }
}
