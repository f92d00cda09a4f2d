/*
 * Dagger binding that builds PhotoboothPreviewLayoutGridViewModel instances from two dependencies.
 * attach requests the PhotoboothState and UiUtils bindings from the linker, getDependencies
 * reports both as get-time dependencies, and get constructs a new view model from their current
 * values. attach must run before get, because both fields stay null until it does.
 */
package com.selsatix.pkk.ui.viewmodels;

import com.selsatix.pkk.pojos.PhotoboothState;
import com.selsatix.pkk.utils.UiUtils;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PhotoboothPreviewLayoutGridViewModel$$InjectAdapter extends Binding<PhotoboothPreviewLayoutGridViewModel> implements Provider<PhotoboothPreviewLayoutGridViewModel> {
    private Binding<PhotoboothState> photoboothState;
    private Binding<UiUtils> uiUtils;

    public PhotoboothPreviewLayoutGridViewModel$$InjectAdapter() {
        super("com.selsatix.pkk.ui.viewmodels.PhotoboothPreviewLayoutGridViewModel", "members/com.selsatix.pkk.ui.viewmodels.PhotoboothPreviewLayoutGridViewModel", false, PhotoboothPreviewLayoutGridViewModel.class);
    }

    @Override
    public void attach(Linker linker) {
        photoboothState = (Binding<PhotoboothState>) linker.requestBinding("com.selsatix.pkk.pojos.PhotoboothState", PhotoboothPreviewLayoutGridViewModel.class, getClass().getClassLoader());
        uiUtils = (Binding<UiUtils>) linker.requestBinding("com.selsatix.pkk.utils.UiUtils", PhotoboothPreviewLayoutGridViewModel.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(photoboothState);
        getBindings.add(uiUtils);
    }

    @Override
    public PhotoboothPreviewLayoutGridViewModel get() {
        // The argument order must match the view model constructor, which takes the state first
        // and the utilities second.
        return new PhotoboothPreviewLayoutGridViewModel(photoboothState.get(), uiUtils.get());
    }

}
