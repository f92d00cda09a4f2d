/*
 * Dagger binding that builds TimelinePresentationModel from a UserSession. attach looks up the
 * session binding, getDependencies reports it, and get passes its value to the constructor. get
 * needs attach to run first, because the field starts out null.
 */
package com.selsatix.pkk.ui.viewmodels;

import com.selsatix.pkk.entities.UserSession;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<TimelinePresentationModel>} implementation which satisfies
 * Dagger's required API for compile-time generated injections. Use this
 * to bind instances of TimelinePresentationModel.
 */
public final class TimelinePresentationModel$$InjectAdapter
    extends Binding<TimelinePresentationModel>
        implements Provider<TimelinePresentationModel>  {
    private Binding<UserSession> session;

    public TimelinePresentationModel$$InjectAdapter() {
        // true marks this binding as singleton, in line with the class's @Singleton.
        super("com.selsatix.pkk.ui.viewmodels.TimelinePresentationModel",
                "members/com.selsatix.pkk.ui.viewmodels.TimelinePresentationModel",
                true,
                TimelinePresentationModel.class);
    }

    @Override
    public void attach(Linker linker) {
        session = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession",
                TimelinePresentationModel.class,
                getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The session is a constructor dependency, so injectMembersBindings stays empty.
        getBindings.add(session);
    }


    @Override
    public TimelinePresentationModel get() {
        return new TimelinePresentationModel(session.get());
    }

}
