package com.selsatix.pkk.ui.viewmodels;

import com.selsatix.pkk.network.api.PkkMediaDownloaderApi;
import com.selsatix.pkk.network.tape.TapeTaskQueue;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing injected constructor arguments for TimelineViewModel
 */
public final class TimelineViewModel$$InjectAdapter extends Binding<TimelineViewModel>
        implements Provider<TimelineViewModel> {
    /** Members of our TimelineViewModel */
    // Injectable members
    private Binding<TapeTaskQueue>              queue;
    private Binding<PkkMediaDownloaderApi>      downloaderApi;

    /**
     * Constructor
     * Create a Binding with a key that uniquely identifies an object
     * in an ObjectGraph.  The library uses this Binding representing
     * the TimelineViewModel Injectible
     */
    public TimelineViewModel$$InjectAdapter() {
        // The key strings must match the fully qualified class name; moving or renaming
        // TimelineViewModel means updating them. The true flag matches the class's @Singleton
        // annotation.
        super(
            "com.selsatix.pkk.ui.viewmodels.TimelineViewModel",
            "members/com.selsatix.pkk.ui.viewmodels.TimelineViewModel",
            true,
            TimelineViewModel.class);
    }

    /**
     * Attach the injectable members of TimelineViewModel.
     *
     * @param linker A class that finds, resolves and links up all the Bindings in the object
     *               graph.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        // Retrieve the high priority TapeTaskQueue
        queue = (Binding<TapeTaskQueue>) linker.requestBinding(
                "@com.selsatix.pkk.model.modules.qualifiers.HighPriority()/com.selsatix.pkk.network.tape.TapeTaskQueue",
                TimelineViewModel.class,
                getClass().getClassLoader());
        // This key carries no qualifier, unlike the queue key above, which only matches a queue
        // bound with the HighPriority qualifier.
        downloaderApi = (Binding<PkkMediaDownloaderApi>) linker.requestBinding(
                "com.selsatix.pkk.network.api.PkkMediaDownloaderApi",
                TimelineViewModel.class,
                getClass().getClassLoader());
    }

    /**
     * Add TimelineViewModel's constructor dependencies to the Bindings set
     *
     * @param getBindings
     * @param injectMembersBindings
     */
    @Override public void getDependencies(
            Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        // Add the dependencies to our binding set
        getBindings.add(queue);
        // Both bindings are constructor arguments, so they go in getBindings; nothing is
        // member-injected, so the second set stays empty.
        getBindings.add(downloaderApi);
    }

    /**
     * Satisfy the Provider interface
     *
     * @return  A new instance of the TimelineViewModel
     */
    @Override public TimelineViewModel get() {
        // Arguments must follow the constructor's order, queue then downloader; the bindings are
        // only set once attach has run.
        return new TimelineViewModel(
                queue.get(),
                downloaderApi.get());
    }
}
