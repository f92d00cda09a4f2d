/*
 * Butter Knife binding: inject finds the required view by id in source, casts it to ListView and
 * stores it in _conversationList; reset sets that field back to null.
 */
package com.selsatix.pkk.ui.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class ConversationListFragment$$ViewInjector {
  public static void inject(Finder finder, final com.selsatix.pkk.ui.fragments.ConversationListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296592, "field '_conversationList'");
    target._conversationList = (android.widget.ListView) view;
  }

  public static void reset(com.selsatix.pkk.ui.fragments.ConversationListFragment target) {
    target._conversationList = null;
  }
}
