/*
 * Dagger binding that builds PhotoboothPreviewLayoutAnimatedViewModel instances. attach resolves
 * the PhotoboothState binding through the linker, getDependencies reports that binding as a
 * get-time dependency, and get constructs a new view model from its current value. attach must run
 * before get, or the field is still null when get reads it.
 */
package com.selsatix.pkk.ui.viewmodels;

import com.selsatix.pkk.pojos.PhotoboothState;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PhotoboothPreviewLayoutAnimatedViewModel$$InjectAdapter extends Binding<PhotoboothPreviewLayoutAnimatedViewModel> implements Provider<PhotoboothPreviewLayoutAnimatedViewModel> {
    private Binding<PhotoboothState> photoboothState;

    public PhotoboothPreviewLayoutAnimatedViewModel$$InjectAdapter() {
        // Passes the provide key, the members-injection key, a false singleton flag and the class
        // that requires the binding.
        super("com.selsatix.pkk.ui.viewmodels.PhotoboothPreviewLayoutAnimatedViewModel", "members/com.selsatix.pkk.ui.viewmodels.PhotoboothPreviewLayoutAnimatedViewModel", false, PhotoboothPreviewLayoutAnimatedViewModel.class);
    }

    @Override
    public void attach(Linker linker) {
        photoboothState = (Binding<PhotoboothState>) linker.requestBinding("com.selsatix.pkk.pojos.PhotoboothState", PhotoboothPreviewLayoutAnimatedViewModel.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(photoboothState);
    }

    @Override
    public PhotoboothPreviewLayoutAnimatedViewModel get() {
        return new PhotoboothPreviewLayoutAnimatedViewModel(photoboothState.get());
    }

}
