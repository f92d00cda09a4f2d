/*
 * Binds the step 3 questionnaire fragment to its inflated layout and later unbinds it. The inject
 * method first lets the base fragment's injector bind the shared views, then looks up the title
 * label and the 24 answer views by id, stores each in the matching fragment field and gives every
 * answer view its own listener object that forwards clicks to onRelationChosen. The reset method
 * undoes this in the same order, base first, by nulling every field inject set. Inject must run
 * before any code reads these fields, and reset should follow only after the layout is no longer
 * used.
 */
package com.selsatix.pkk.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.selsatix.pkk.R;

public class GuestProfileQuestionnaireStep3Fragment$$ViewInjector {
  /**
   * Called through ButterKnife.inject from the fragment's onCreateView with the inflated root as
   * source; finder resolves ids against that source, so every id below must exist in the step 3
   * layout or the call fails at the first missing one and later fields stay unset.
   */
  public static void inject(Finder finder, final com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireStep3Fragment target, Object source) {
    // The base fragment's views are bound before this fragment's own, so anything the parent class
    // declares is already populated when the answer fields are filled in.
    com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireBaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    // The third argument is only a description; Butter Knife uses it in the error it raises when
    // the id is not found in source, so a missing view stops injection here rather than leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.lblTitle, "field 'mTitleLabel'");
    // The cast throws ClassCastException if the layout element with this id is not a TextView or a
    // subclass of it.
    target.mTitleLabel = (TextView) view;
    // Each answer view is both stored in a field and wired to a click listener; the field is what
    // the fragment later gathers into its list of 24 buttons, and the listener is what turns a tap
    // into a relation choice.
    view = finder.findRequiredView(source, R.id.btnAns1, "field '_btnAns1' and method 'onChoosingOfRelation'");
    target._btnAns1 = (TextView) view;
    // A separate listener instance per view, each holding the same target, so clicks on any answer
    // reach the one fragment; the listener passes the tapped view itself, letting the fragment
    // read that view's tag.
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$1(target)
    );
    // The same lookup, cast and listener steps repeat for answers 2 through 24, pairing btnAnsN
    // with field _btnAnsN and listener class number N.
    view = finder.findRequiredView(source, R.id.btnAns2, "field '_btnAns2' and method 'onChoosingOfRelation'");
    target._btnAns2 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$2(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns3, "field '_btnAns3' and method 'onChoosingOfRelation'");
    target._btnAns3 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$3(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns4, "field '_btnAns4' and method 'onChoosingOfRelation'");
    target._btnAns4 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$4(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns5, "field '_btnAns5' and method 'onChoosingOfRelation'");
    target._btnAns5 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$5(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns6, "field '_btnAns6' and method 'onChoosingOfRelation'");
    target._btnAns6 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$6(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns7, "field '_btnAns7' and method 'onChoosingOfRelation'");
    target._btnAns7 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$7(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns8, "field '_btnAns8' and method 'onChoosingOfRelation'");
    target._btnAns8 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$8(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns9, "field '_btnAns9' and method 'onChoosingOfRelation'");
    target._btnAns9 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$9(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns10, "field '_btnAns10' and method 'onChoosingOfRelation'");
    target._btnAns10 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$10(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns11, "field '_btnAns11' and method 'onChoosingOfRelation'");
    target._btnAns11 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$11(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns12, "field '_btnAns12' and method 'onChoosingOfRelation'");
    target._btnAns12 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$12(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns13, "field '_btnAns13' and method 'onChoosingOfRelation'");
    target._btnAns13 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$13(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns14, "field '_btnAns14' and method 'onChoosingOfRelation'");
    target._btnAns14 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$14(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns15, "field '_btnAns15' and method 'onChoosingOfRelation'");
    target._btnAns15 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$15(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns16, "field '_btnAns16' and method 'onChoosingOfRelation'");
    target._btnAns16 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$16(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns17, "field '_btnAns17' and method 'onChoosingOfRelation'");
    target._btnAns17 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$17(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns18, "field '_btnAns18' and method 'onChoosingOfRelation'");
    target._btnAns18 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$18(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns19, "field '_btnAns19' and method 'onChoosingOfRelation'");
    target._btnAns19 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$19(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns20, "field '_btnAns20' and method 'onChoosingOfRelation'");
    target._btnAns20 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$20(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns21, "field '_btnAns21' and method 'onChoosingOfRelation'");
    target._btnAns21 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$21(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns22, "field '_btnAns22' and method 'onChoosingOfRelation'");
    target._btnAns22 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$22(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns23, "field '_btnAns23' and method 'onChoosingOfRelation'");
    target._btnAns23 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$23(target)
    );
    view = finder.findRequiredView(source, R.id.btnAns24, "field '_btnAns24' and method 'onChoosingOfRelation'");
    target._btnAns24 = (TextView) view;
    view.setOnClickListener(
      new GuestProfileQuestionnaireStep3Fragment$$ViewInjector$24(target)
    );
  }

  /**
   * Clears every reference inject stored, so the fragment no longer holds views from a layout that
   * has been torn down; listeners set on those views are not removed here and still point at the
   * fragment.
   */
  public static void reset(com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireStep3Fragment target) {
    // The base fragment's fields are cleared first, mirroring the order inject used.
    com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireBaseFragment$$ViewInjector.reset(target);
    // After this line any use of the title label or an answer field, such as in refreshAnswers,
    // throws NullPointerException until inject runs again.
    target.mTitleLabel = null;
    target._btnAns1 = null;
    target._btnAns2 = null;
    target._btnAns3 = null;
    target._btnAns4 = null;
    target._btnAns5 = null;
    target._btnAns6 = null;
    target._btnAns7 = null;
    target._btnAns8 = null;
    target._btnAns9 = null;
    target._btnAns10 = null;
    target._btnAns11 = null;
    target._btnAns12 = null;
    target._btnAns13 = null;
    target._btnAns14 = null;
    target._btnAns15 = null;
    target._btnAns16 = null;
    target._btnAns17 = null;
    target._btnAns18 = null;
    target._btnAns19 = null;
    target._btnAns20 = null;
    target._btnAns21 = null;
    target._btnAns22 = null;
    target._btnAns23 = null;
    target._btnAns24 = null;
  }
}
