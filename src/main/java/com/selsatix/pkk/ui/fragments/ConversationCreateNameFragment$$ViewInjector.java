/*
 * Binds views from an inflated hierarchy onto the fragment's fields by resource id, and hooks the
 * name field's text changes. inject looks up each view with findRequiredView, casts it to the
 * field type and assigns it. The description string names the field when a view is missing. Each
 * text change calls setActionButtonEnabled with the current text, so the action button follows the
 * edit field. reset nulls the three view fields but does not remove the listener.
 */
package com.selsatix.pkk.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.selsatix.pkk.ui.custom_widgets.ListViewSuggestedConversationsRainbow;

public class ConversationCreateNameFragment$$ViewInjector {
  public static void inject(Finder finder, final com.selsatix.pkk.ui.fragments.ConversationCreateNameFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296587, "field '_conversationCreateMsg'");
    target._conversationCreateMsg = (TextView) view;
    view = finder.findRequiredView(source, 2131296588, "field '_customGroupName'");
    target._customGroupName = (EditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.setActionButtonEnabled(s);
      }
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, 2131296589, "field '_suggestedGroups'");
    target._suggestedGroups = (ListViewSuggestedConversationsRainbow) view;
  }

  public static void reset(com.selsatix.pkk.ui.fragments.ConversationCreateNameFragment target) {
    target._conversationCreateMsg = null;
    target._customGroupName = null;
    target._suggestedGroups = null;
  }
}
