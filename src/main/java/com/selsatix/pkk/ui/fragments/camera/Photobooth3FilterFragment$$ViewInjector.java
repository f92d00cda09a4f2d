/*
 * Binds the filter RecyclerView of an inflated layout into Photobooth3FilterFragment and nulls it
 * again on reset; findRequiredView throws at once if photobooth_second_filter_list is absent,
 * naming the field in its message.
 */
package com.selsatix.pkk.ui.fragments.camera;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife.Finder;

import com.selsatix.pkk.R;

public class Photobooth3FilterFragment$$ViewInjector {
  public static void inject(Finder finder, final com.selsatix.pkk.ui.fragments.camera.Photobooth3FilterFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photobooth_second_filter_list, "field '_filterList'");
    target._filterList = (RecyclerView) view;
  }

  public static void reset(com.selsatix.pkk.ui.fragments.camera.Photobooth3FilterFragment target) {
    target._filterList = null;
  }
}
