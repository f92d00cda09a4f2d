/*
 * Binds a suggestion row's name and image fields by id from the source view, and wires a third
 * view's clicks to the adapter's onSuggestedRainbowGroupNameClicked. Each lookup fails if its view
 * is missing.
 */
package com.selsatix.pkk.ui.custom_widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter$$ViewInjector {
  public static void inject(Finder finder, final ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter target, Object source) {
    target._suggestedItemName = (TextView) finder.findRequiredView(source, 2131296815, "field '_suggestedItemName'");
    target._suggestedItemImage = (ImageView) finder.findRequiredView(source, 2131296816, "field '_suggestedItemImage'");
    View view = finder.findRequiredView(source, 2131296814, "method 'onSuggestedRainbowGroupNameClicked'");
    view.setOnClickListener(new ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter$$ViewInjector$1(target));
  }

  /**
   * Clears only the two fields; the click listener set in inject stays on its view.
   */
  public static void reset(ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter target) {
    target._suggestedItemName = null;
    target._suggestedItemImage = null;
  }
}
