/*
 * Dagger binding that builds PostCreateViewModel through its constructor. The linker first calls
 * attach to look up bindings for the session, the high-priority task queue and the gallery picker.
 * getDependencies then reports those three so the graph can be checked, and get pulls one value
 * from each and passes them to the constructor. get needs attach to have run first, because the
 * three fields start out null.
 */
package com.selsatix.pkk.ui.viewmodels;

import com.selsatix.pkk.entities.GalleryPickerManager;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.network.tape.TapeTaskQueue;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<PostCreateViewModel>} implementation which satisfies
 * Dagger's required API for compile-time generated injections. Use this
 * to bind instances of PostCreateViewModel.
 */
public final class PostCreateViewModel$$InjectAdapter
    extends Binding<PostCreateViewModel>
        implements Provider<PostCreateViewModel>  {
    private Binding<UserSession> session;
    private Binding<TapeTaskQueue> queue;
    private Binding<GalleryPickerManager> galleryManager;

    public PostCreateViewModel$$InjectAdapter() {
        // The first key is the one other classes request this type by; true marks the binding as
        // singleton, matching the class's @Singleton.
        super("com.selsatix.pkk.ui.viewmodels.PostCreateViewModel",
                "members/com.selsatix.pkk.ui.viewmodels.PostCreateViewModel",
                true,
                PostCreateViewModel.class);
    }

    @Override
    public void attach(Linker linker) {
        session = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession",
                PostCreateViewModel.class,
                getClass().getClassLoader());
        // The key carries the HighPriority qualifier, so this resolves to the qualified queue
        // binding, not to an unqualified TapeTaskQueue.
        queue = (Binding<TapeTaskQueue>) linker.requestBinding("@com.selsatix.pkk.model.modules.qualifiers.HighPriority()/com.selsatix.pkk.network.tape.TapeTaskQueue",
                PostCreateViewModel.class,
                getClass().getClassLoader());
        galleryManager = (Binding<GalleryPickerManager>) linker.requestBinding("com.selsatix.pkk.entities.GalleryPickerManager",
                PostCreateViewModel.class,
                getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three are constructor dependencies; injectMembersBindings stays empty because no
        // fields are injected.
        getBindings.add(session);
        getBindings.add(queue);
        getBindings.add(galleryManager);
    }


    @Override
    public PostCreateViewModel get() {
        return new PostCreateViewModel(session.get(),
                queue.get(),
                galleryManager.get());
    }

}
