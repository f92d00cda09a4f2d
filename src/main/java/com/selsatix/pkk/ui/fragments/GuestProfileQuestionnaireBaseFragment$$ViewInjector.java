package com.selsatix.pkk.ui.fragments;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.selsatix.pkk.R;

/**
 * Binds the title and the answer list of the steps built from an answer list. Both are optional,
 * because step 3 has its own layout and binds its own views after these.
 */
public class GuestProfileQuestionnaireBaseFragment$$ViewInjector {
  public static void inject(Finder finder, final com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireBaseFragment target, Object source) {
    target._stepTitle = (TextView) finder.findOptionalView(source, R.id.questionnaireStepTitle);
    target._stepAnswers = (ViewGroup) finder.findOptionalView(source, R.id.questionnaireStepAnswers);
  }

  public static void reset(com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireBaseFragment target) {
    target._stepTitle = null;
    target._stepAnswers = null;
  }
}
