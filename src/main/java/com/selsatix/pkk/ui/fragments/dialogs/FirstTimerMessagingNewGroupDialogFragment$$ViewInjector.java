/*
 * ButterKnife view binder for the new-group dialog: inject looks up three views in the inflated
 * layout and wires the continue button's click, and reset nulls the same three fields.
 */
package com.selsatix.pkk.ui.fragments.dialogs;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;
import com.morihacky.android.icobutton.IcoButton;

public class FirstTimerMessagingNewGroupDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.selsatix.pkk.ui.fragments.dialogs.FirstTimerMessagingNewGroupDialogFragment target, Object source) {
    View view;
    target._messagingIcon = (ImageView) finder.findRequiredView(source, R.id.first_timer_messaging_new_group_dialog_img_messaging_icon, "field '_messagingIcon'");
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // every listed view must exist in it.
    view = finder.findRequiredView(source, R.id.first_timer_messaging_new_group_dialog_btn_continue, "field '_continueBtn' and method 'onContinueButtonClicked'");
    target._continueBtn = (IcoButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          // Clicks go straight to dismissWithTracking, which is protected and therefore reachable
          // from this same-package class.
          target.dismissWithTracking();
        }
      });
    target._banner = (ImageView) finder.findRequiredView(source, R.id.first_timer_messaging_new_group_dialog_img_header_banner, "field '_banner'");
  }

  public static void reset(com.selsatix.pkk.ui.fragments.dialogs.FirstTimerMessagingNewGroupDialogFragment target) {
    target._messagingIcon = null;
    target._continueBtn = null;
    target._banner = null;
  }
}
