/*
 * Binds BasicCameraFragment's view fields from a source by id. It also attaches click listeners
 * that call the fragment's shutter, gallery and photobooth methods. reset sets the same six fields
 * back to null. The description string given to each findRequiredView call names the field, and
 * the method where there is one, for the error reported when the view is absent.
 */
package com.selsatix.pkk.ui.fragments.camera;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

public class BasicCameraFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.selsatix.pkk.ui.fragments.camera.BasicCameraFragment target, Object source) {
    View view;
    // The anonymous listeners capture the final target, so a click calls that exact fragment
    // instance even after reset has cleared its fields.
    view = finder.findRequiredView(source, 2131296552, "field '_btnShutterClick' and method 'onShutterClick'");
    target._btnShutterClick = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onShutterClick();
        }
      });
    // The progress bar and the two FrameLayouts are only assigned and get no listener.
    target._cameraProcessProgress = (ProgressBar) finder.findRequiredView(source, 2131296553, "field '_cameraProcessProgress'");
    view = finder.findRequiredView(source, 2131296551, "field '_btnGalleryPick' and method 'createPhotoPostsFromGallery'");
    target._btnGalleryPick = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.createPhotoPostsFromGallery();
        }
      });
    view = finder.findRequiredView(source, 2131296554, "field '_btnPhotobooth' and method 'onPhotoboothClicked'");
    target._btnPhotobooth = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onPhotoboothClicked();
        }
      });
    target._cameraPreview = (FrameLayout) finder.findRequiredView(source, 2131296549, "field '_cameraPreview'");
    target._cameraBottomShell = (FrameLayout) finder.findRequiredView(source, 2131296550, "field '_cameraBottomShell'");
  }

  /**
   * reset clears only the field references. The listeners set in inject stay on the views.
   */
  public static void reset(com.selsatix.pkk.ui.fragments.camera.BasicCameraFragment target) {
    target._btnShutterClick = null;
    target._cameraProcessProgress = null;
    target._btnGalleryPick = null;
    target._btnPhotobooth = null;
    target._cameraPreview = null;
    target._cameraBottomShell = null;
  }
}
