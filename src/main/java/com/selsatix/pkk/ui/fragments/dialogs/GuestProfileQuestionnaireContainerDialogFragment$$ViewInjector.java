/*
 * ButterKnife view binder for the questionnaire dialog: inject looks up the profile picture and
 * the pager as required views, failing with the field name if either id is absent. reset sets both
 * fields back to null. No click listeners are wired here.
 */
package com.selsatix.pkk.ui.fragments.dialogs;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;

public class GuestProfileQuestionnaireContainerDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.selsatix.pkk.ui.fragments.dialogs.GuestProfileQuestionnaireContainerDialogFragment target, Object source) {
    target._profilePic = (ImageView) finder.findRequiredView(source, R.id.pkk_dialog_profile_questionnaire_container_img_profilepic, "field '_profilePic'");
    target._profileQuestionnairePager = (ViewPager) finder.findRequiredView(source, R.id.pkk_dialog_profile_questionnaire_container_pager, "field '_profileQuestionnairePager'");
  }

  public static void reset(com.selsatix.pkk.ui.fragments.dialogs.GuestProfileQuestionnaireContainerDialogFragment target) {
    target._profilePic = null;
    target._profileQuestionnairePager = null;
  }
}
