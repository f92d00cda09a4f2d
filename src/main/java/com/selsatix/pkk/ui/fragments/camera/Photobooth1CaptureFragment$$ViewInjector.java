/*
 * Binds the views of an inflated capture layout to the fragment's fields and wires its two
 * buttons. inject looks up each view by resource id through the finder, which reports the quoted
 * field description if a required view is missing. It casts each view to its field's type and
 * assigns it. The shutter and camera-switch views also get click listeners that call the
 * fragment's handlers. reset sets every bound field back to null.
 */
package com.selsatix.pkk.ui.fragments.camera;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class Photobooth1CaptureFragment$$ViewInjector {
  public static void inject(Finder finder, final Photobooth1CaptureFragment target, Object source) {
    View view;
    // The view is kept in a local so it can be both cast into the field and given a listener; the
    // listener calls onPhotoboothShutterClicked and ignores the clicked view.
    view = finder.findRequiredView(source, 2131296716, "field '_photoboothShutter' and method 'onPhotoboothShutterClicked'");
    target._photoboothShutter = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clicked
        ) {
          target.onPhotoboothShutterClicked();
        }
      });
    target._photoboothCountdown = (TextView) finder.findRequiredView(source, 2131296710, "field '_photoboothCountdown'");
    target._cameraPreview = (FrameLayout) finder.findRequiredView(source, 2131296549, "field '_cameraPreview'");
    // Same pattern as the shutter: the switch icon is stored as an ImageView and its clicks go to
    // onSwitchCamera.
    view = finder.findRequiredView(source, 2131296717, "field '_photoboothSwitchCamera' and method 'onSwitchCamera'");
    target._photoboothSwitchCamera = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clicked
        ) {
          target.onSwitchCamera();
        }
      });
    // Both preview shell views are stored as plain View, so no cast is needed.
    target._photoboothPreviewShellLeft = finder.findRequiredView(source, 2131296708, "field '_photoboothPreviewShellLeft'");
    target._photoboothPreviewShellRight = finder.findRequiredView(source, 2131296709, "field '_photoboothPreviewShellRight'");
    target._photoboothThumbnail1 = (TextView) finder.findRequiredView(source, 2131296712, "field '_photoboothThumbnail1'");
    target._photoboothThumbnail2 = (TextView) finder.findRequiredView(source, 2131296713, "field '_photoboothThumbnail2'");
    target._photoboothThumbnail3 = (TextView) finder.findRequiredView(source, 2131296714, "field '_photoboothThumbnail3'");
    target._photoboothThumbnail4 = (TextView) finder.findRequiredView(source, 2131296715, "field '_photoboothThumbnail4'");
  }

  /**
   * Only the fragment's references are dropped; the click listeners set in inject stay on the
   * views.
   */
  public static void reset(Photobooth1CaptureFragment target) {
    target._photoboothShutter = null;
    target._photoboothCountdown = null;
    target._cameraPreview = null;
    target._photoboothSwitchCamera = null;
    target._photoboothPreviewShellLeft = null;
    target._photoboothPreviewShellRight = null;
    target._photoboothThumbnail1 = null;
    target._photoboothThumbnail2 = null;
    target._photoboothThumbnail3 = null;
    target._photoboothThumbnail4 = null;
  }
}
