/*
 * Binds the four Inspiration tiles to launchLink. inject looks up each tile in source through the
 * Finder and gives it its own click listener. reset has nothing to undo because no view is stored
 * in a field.
 */
package com.selsatix.pkk.ui.activities;

import butterknife.ButterKnife.Finder;

public class InspirationActivity$$ViewInjector {
  public static void inject(Finder finder, final InspirationActivity target, Object source) {
    android.view.View view;
    // findRequiredView fails when the id is absent from source, and the text names the bound
    // method in that error.
    view = finder.findRequiredView(source, com.selsatix.pkk.R.id.FlPostWedding, "method 'launchLink'");
    ((android.view.View)view).setOnClickListener(new InspirationActivity$$ViewInjector$1(target));
    view = finder.findRequiredView(source, com.selsatix.pkk.R.id.FlPostPlanning, "method 'launchLink'");
    ((android.view.View)view).setOnClickListener(new InspirationActivity$$ViewInjector$2(target));
    view = finder.findRequiredView(source, com.selsatix.pkk.R.id.FlPostStyle, "method 'launchLink'");
    ((android.view.View)view).setOnClickListener(new InspirationActivity$$ViewInjector$3(target));
    view = finder.findRequiredView(source, com.selsatix.pkk.R.id.FlPostEtiquette, "method 'launchLink'");
    ((android.view.View)view).setOnClickListener(new InspirationActivity$$ViewInjector$4(target));
  }

  public static void reset(InspirationActivity target) {
  }
}
