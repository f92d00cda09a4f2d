/*
 * Binds the four photo ImageViews and the two name TextViews of the filmstrip layout into
 * PhotoboothPreviewLayoutFilmstripFragment, and reset nulls all six so the fragment holds no views
 * after they are gone.
 */
package com.selsatix.pkk.ui.fragments.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.selsatix.pkk.R;

public class PhotoboothPreviewLayoutFilmstripFragment$$ViewInjector {
  /**
   * Each of the six lookups uses findRequiredView, so a missing id throws at once with the field
   * name in the message instead of leaving a null field.
   */
  public static void inject(Finder finder, final com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutFilmstripFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photobooth_pic1, "field '_photooboothPic1'");
    target._photooboothPic1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.photobooth_pic2, "field '_photooboothPic2'");
    target._photooboothPic2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.photobooth_pic3, "field '_photooboothPic3'");
    target._photooboothPic3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.photobooth_pic4, "field '_photooboothPic4'");
    target._photooboothPic4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.photobooth_creator_name, "field '_creatorName'");
    target._creatorName = (TextView) view;
    view = finder.findRequiredView(source, R.id.photobooth_fiance_name, "field '_fianceName'");
    target._fianceName = (TextView) view;
  }

  public static void reset(com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutFilmstripFragment target) {
    target._photooboothPic1 = null;
    target._photooboothPic2 = null;
    target._photooboothPic3 = null;
    target._photooboothPic4 = null;
    target._creatorName = null;
    target._fianceName = null;
  }
}
