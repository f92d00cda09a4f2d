/*
 * Forwards a click on a suggestion view to the adapter's handler. The view is cast to FrameLayout,
 * so the view this listener is attached to must be one.
 */
package com.selsatix.pkk.ui.custom_widgets;

import android.view.View;
import android.widget.FrameLayout;

final class ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter$$ViewInjector$1 implements View.OnClickListener {
  final ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter target;

  ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter$$ViewInjector$1(ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter target) {
    this.target = target;
  }

  @Override public void onClick(View view) {
    target.onSuggestedRainbowGroupNameClicked((FrameLayout) view);
  }
}
