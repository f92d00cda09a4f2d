/*
 * ButterKnife view binder for the welcome dialog: inject resolves the icon, banner, continue
 * button and two text views from the inflated layout and routes button clicks to
 * dismissWelcomeDialog. reset nulls the same five fields.
 */
package com.selsatix.pkk.ui.fragments.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;
import com.morihacky.android.icobutton.IcoButton;

public class FirstTimerMessagingWelcomeDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.selsatix.pkk.ui.fragments.dialogs.FirstTimerMessagingWelcomeDialogFragment target, Object source) {
    View view;
    target._messagingIcon = (ImageView) finder.findRequiredView(source, R.id.first_timer_messaging_dialog_img_messaging_icon, "field '_messagingIcon'");
    target._banner = (ImageView) finder.findRequiredView(source, R.id.first_timer_messaging_dialog_img_header_banner, "field '_banner'");
    // One lookup supplies both the field and the click target, and the description names both uses
    // so a missing id reports each of them.
    view = finder.findRequiredView(source, R.id.first_timer_messaging_dialog_btn_continue, "field '_continueBtn' and method 'onContinueButtonClicked'");
    target._continueBtn = (IcoButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.dismissWelcomeDialog();
        }
      });
    // Both text views are required; setupViews writes their text right after injection, so they
    // must be present before it runs.
    target._txt1 = (TextView) finder.findRequiredView(source, R.id.first_timer_messaging_dialog_txt_1, "field '_txt1'");
    target._txt2 = (TextView) finder.findRequiredView(source, R.id.first_timer_messaging_dialog_txt_2, "field '_txt2'");
  }

  public static void reset(com.selsatix.pkk.ui.fragments.dialogs.FirstTimerMessagingWelcomeDialogFragment target) {
    target._messagingIcon = null;
    target._banner = null;
    target._continueBtn = null;
    target._txt1 = null;
    target._txt2 = null;
  }
}
