/*
 * Builds ConversationInvitePeopleViewModel for Dagger from its five constructor dependencies.
 * attach runs first and asks the linker for one binding per dependency type. getDependencies then
 * reports those bindings so the graph can link and check them. get reads each binding's value and
 * passes the values to the constructor.
 */
package com.selsatix.pkk.ui.viewmodels;

import com.google.gson.Gson;
import com.selsatix.pkk.entities.AddressBookManagerTranslator;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.network.api.PkkMessagingApi;
import com.selsatix.pkk.network.tape.TapeTaskQueue;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ConversationInvitePeopleViewModel$$InjectAdapter extends Binding<ConversationInvitePeopleViewModel> implements Provider<ConversationInvitePeopleViewModel> {
  private Binding<Gson> gson;
  private Binding<UserSession> userSession;
  private Binding<AddressBookManagerTranslator> abmt;
  private Binding<PkkMessagingApi> api;
  private Binding<TapeTaskQueue> tapeTaskQueue;

  public ConversationInvitePeopleViewModel$$InjectAdapter() {
    super("com.selsatix.pkk.ui.viewmodels.ConversationInvitePeopleViewModel", "members/com.selsatix.pkk.ui.viewmodels.ConversationInvitePeopleViewModel", true, ConversationInvitePeopleViewModel.class);
  }

  @Override public void attach(Linker linker) {
    // Each key is a plain fully qualified class name with no qualifier, so whatever binding the
    // graph has for that type is the one used.
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", ConversationInvitePeopleViewModel.class, getClass().getClassLoader());
    userSession = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", ConversationInvitePeopleViewModel.class, getClass().getClassLoader());
    abmt = (Binding<AddressBookManagerTranslator>) linker.requestBinding("com.selsatix.pkk.entities.AddressBookManagerTranslator", ConversationInvitePeopleViewModel.class, getClass().getClassLoader());
    api = (Binding<PkkMessagingApi>) linker.requestBinding("com.selsatix.pkk.network.api.PkkMessagingApi", ConversationInvitePeopleViewModel.class, getClass().getClassLoader());
    tapeTaskQueue = (Binding<TapeTaskQueue>) linker.requestBinding("com.selsatix.pkk.network.tape.TapeTaskQueue", ConversationInvitePeopleViewModel.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into getBindings and none into injectMembersBindings, because the view model
    // receives everything through its constructor and has no injected fields.
    getBindings.add(gson);
    getBindings.add(userSession);
    getBindings.add(abmt);
    getBindings.add(api);
    getBindings.add(tapeTaskQueue);
  }

  @Override public ConversationInvitePeopleViewModel get() {
    // This must come after attach, because until then the binding fields are null. The argument
    // order must match the constructor: gson, userSession, abmt, api, tapeTaskQueue.
    ConversationInvitePeopleViewModel result = new ConversationInvitePeopleViewModel(gson.get(), userSession.get(), abmt.get(), api.get(), tapeTaskQueue.get());
    return result;
  }
}
