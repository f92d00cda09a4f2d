/*
 * Gives the suggested-names adapter its UiUtils and ScopedBus through Dagger member injection.
 * attach requests both bindings from the linker by type name. getDependencies lists them as
 * member-injection dependencies. injectMembers copies each resolved value into the adapter's
 * fields. attach must run before injectMembers, because both bindings are null until it does.
 */
package com.selsatix.pkk.ui.custom_widgets;

import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.utils.UiUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter$$InjectAdapter extends Binding<ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter> implements MembersInjector<ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter> {
  private Binding<UiUtils> _uiUtils;
  private Binding<ScopedBus> _scopedBus;

  public ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter$$InjectAdapter() {
    super(null, "members/com.selsatix.pkk.ui.custom_widgets.ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter", false, ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter.class);
  }

  @Override public void attach(Linker linker) {
    _uiUtils = (Binding<UiUtils>) linker.requestBinding("com.selsatix.pkk.utils.UiUtils", ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter.class, getClass().getClassLoader());
    _scopedBus = (Binding<ScopedBus>) linker.requestBinding("com.selsatix.pkk.network.ScopedBus", ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_uiUtils);
    injectMembersBindings.add(_scopedBus);
  }

  @Override public void injectMembers(ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter object) {
    // getView needs _uiUtils and the click handler needs _scopedBus, so both work only after this
    // runs.
    object._uiUtils = _uiUtils.get();
    object._scopedBus = _scopedBus.get();
  }
}
