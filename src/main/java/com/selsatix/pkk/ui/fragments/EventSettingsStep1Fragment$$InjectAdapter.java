/*
 * Dagger binding that lets the object graph create and fill EventSettingsStep1Fragment. attach
 * looks up bindings for the queue, session, UI helper and Picasso fields, plus the members binding
 * of PkkBaseFragment. getDependencies reports all of them as members-injection dependencies. get
 * builds a fragment with its no-argument constructor and passes it to injectMembers, which copies
 * one value from each binding into the fields and then lets the superclass binding fill the
 * inherited ones. attach must run before get or injectMembers, because the binding fields stay
 * null until then.
 */
package com.selsatix.pkk.ui.fragments;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.network.tape.image.ImageUploadTaskQueue;
import com.selsatix.pkk.utils.UiUtils;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EventSettingsStep1Fragment$$InjectAdapter extends Binding<EventSettingsStep1Fragment>
        implements MembersInjector<EventSettingsStep1Fragment>, Provider<EventSettingsStep1Fragment> {
    private Binding<ImageUploadTaskQueue> queue;
    private Binding<UserSession> _session;
    private Binding<UiUtils> _uiUtils;
    private Binding<Picasso> _picasso;
    private Binding<PkkBaseFragment> supertype;

    public EventSettingsStep1Fragment$$InjectAdapter() {
        // The first key provides instances and the "members/" key injects existing ones;
        // NOT_SINGLETON means every get call returns a new fragment.
        super("com.selsatix.pkk.ui.fragments.EventSettingsStep1Fragment", "members/com.selsatix.pkk.ui.fragments.EventSettingsStep1Fragment", NOT_SINGLETON, EventSettingsStep1Fragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        queue = (Binding<ImageUploadTaskQueue>) linker.requestBinding("com.selsatix.pkk.network.tape.image.ImageUploadTaskQueue", EventSettingsStep1Fragment.class, getClass().getClassLoader());
        _session = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", EventSettingsStep1Fragment.class, getClass().getClassLoader());
        _uiUtils = (Binding<UiUtils>) linker.requestBinding("com.selsatix.pkk.utils.UiUtils", EventSettingsStep1Fragment.class, getClass().getClassLoader());
        _picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", EventSettingsStep1Fragment.class, getClass().getClassLoader());
        // Asks for the superclass's members binding rather than a provider, so the fragment's
        // inherited @Inject fields are filled by that binding.
        supertype = (Binding<PkkBaseFragment>) linker.requestBinding("members/com.selsatix.pkk.ui.fragments.PkkBaseFragment", EventSettingsStep1Fragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All five go into injectMembersBindings and none into getBindings, because the fragment
        // receives them through fields, not constructor arguments.
        injectMembersBindings.add(queue);
        injectMembersBindings.add(_session);
        injectMembersBindings.add(_uiUtils);
        injectMembersBindings.add(_picasso);
        injectMembersBindings.add(supertype);
    }

    @Override
    public EventSettingsStep1Fragment get() {
        EventSettingsStep1Fragment result = new EventSettingsStep1Fragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(EventSettingsStep1Fragment object) {
        object.queue = queue.get();
        object._session = _session.get();
        object._uiUtils = _uiUtils.get();
        object._picasso = _picasso.get();
        // Runs after this class's four fields are set and fills the inherited fields of the same
        // object.
        supertype.injectMembers(object);
    }

}
