/*
 * Injects ConversationCreateNameFragment through Dagger's runtime binding graph. attach looks up
 * bindings by key string for UiUtils, UserSession and the members binding of PkkBaseGraphFragment,
 * and getDependencies reports all three as members-injection dependencies. get builds a fragment
 * with its no-argument constructor, then fills it through injectMembers, which sets the two own
 * fields and then hands the object to the supertype binding so the base-class fields are filled
 * too. attach has to run before get or injectMembers, because the three binding fields stay null
 * until then.
 */
package com.selsatix.pkk.ui.fragments;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.utils.UiUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.MembersInjector} implementation which injects
 * the annotated fields in {@link ConversationCreateNameFragment}.
 */
public final class ConversationCreateNameFragment$$InjectAdapter extends Binding<ConversationCreateNameFragment>
    implements MembersInjector<ConversationCreateNameFragment>, Provider<ConversationCreateNameFragment> {
  private Binding<UiUtils> _uiUtils;
  private Binding<UserSession> _userSession;
  /**
   * Members binding of the parent class, used only to inject fields declared in
   * PkkBaseGraphFragment.
   */
  private Binding<PkkBaseGraphFragment> supertype;

  public ConversationCreateNameFragment$$InjectAdapter() {
    // The first key is for providing instances, the second for members injection, and false means
    // no singleton scope.
    super("com.selsatix.pkk.ui.fragments.ConversationCreateNameFragment", "members/com.selsatix.pkk.ui.fragments.ConversationCreateNameFragment", false, ConversationCreateNameFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _uiUtils = (Binding<UiUtils>) linker.requestBinding("com.selsatix.pkk.utils.UiUtils", ConversationCreateNameFragment.class, getClass().getClassLoader());
    _userSession = (Binding<UserSession>) linker.requestBinding("com.selsatix.pkk.entities.UserSession", ConversationCreateNameFragment.class, getClass().getClassLoader());
    // Requested by its members key, so only field injection is expected from it, not construction.
    supertype = (Binding<PkkBaseGraphFragment>) linker.requestBinding("members/com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment", ConversationCreateNameFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_uiUtils);
    injectMembersBindings.add(_userSession);
    injectMembersBindings.add(supertype);
  }

  @Override public ConversationCreateNameFragment get() {
    ConversationCreateNameFragment result = new ConversationCreateNameFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ConversationCreateNameFragment object) {
    object._uiUtils = _uiUtils.get();
    object._userSession = _userSession.get();
    // Own fields are set first, then the base-class fields are injected on the same object.
    supertype.injectMembers(object);
  }

}
