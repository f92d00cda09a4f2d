/*
 * Click listener attached to the btnAns8 view by the injector's inject method; it casts the
 * clicked view to TextView and hands it to the fragment's onRelationChosen.
 */
package com.selsatix.pkk.ui.fragments;

import android.view.View;

final class GuestProfileQuestionnaireStep3Fragment$$ViewInjector$8 implements View.OnClickListener {
  GuestProfileQuestionnaireStep3Fragment$$ViewInjector$8(GuestProfileQuestionnaireStep3Fragment target) {
    this.target = target;
  }

  final GuestProfileQuestionnaireStep3Fragment target;

  @Override
  public void onClick(android.view.View view) {
      target.onRelationChosen((android.widget.TextView) view);
  }
}
