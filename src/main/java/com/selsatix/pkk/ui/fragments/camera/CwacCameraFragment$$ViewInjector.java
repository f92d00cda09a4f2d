/*
 * Binds the fragment's camera container: inject finds a required FrameLayout in the source and
 * stores it on the target, and reset clears that field.
 */
package com.selsatix.pkk.ui.fragments.camera;

import android.widget.FrameLayout;

import butterknife.ButterKnife.Finder;

public class CwacCameraFragment$$ViewInjector {
  public static void inject(Finder finder, final com.selsatix.pkk.ui.fragments.camera.CwacCameraFragment target, Object source) {
    // The description string names the field in the error that ButterKnife raises when the
    // required view is missing.
    target._cameraViewInLayout = (FrameLayout) finder.findRequiredView(source, 2131296547, "field '_cameraViewInLayout'");
  }

  public static void reset(com.selsatix.pkk.ui.fragments.camera.CwacCameraFragment target) {
    target._cameraViewInLayout = null;
  }
}
