package com.selsatix.pkk.ui.activities;

import butterknife.ButterKnife.Finder;

public class InspirationActivity$$ViewInjector {
  /**
   * Gives each of the four views its own listener, and every listener calls launchLink.
   */
  public static void inject(Finder finder, final InspirationActivity target, Object source) {
    android.view.View view;
    view = finder.findRequiredView(source, 2131296365, "method 'launchLink'");
    ((android.view.View)view).setOnClickListener(new InspirationActivity$$ViewInjector$1(target));
    view = finder.findRequiredView(source, 2131296367, "method 'launchLink'");
    ((android.view.View)view).setOnClickListener(new InspirationActivity$$ViewInjector$2(target));
    view = finder.findRequiredView(source, 2131296368, "method 'launchLink'");
    ((android.view.View)view).setOnClickListener(new InspirationActivity$$ViewInjector$3(target));
    view = finder.findRequiredView(source, 2131296369, "method 'launchLink'");
    ((android.view.View)view).setOnClickListener(new InspirationActivity$$ViewInjector$4(target));
  }

  /**
   * Does nothing, so the listeners stay attached after reset.
   */
  public static void reset(InspirationActivity target) {
  }
}
