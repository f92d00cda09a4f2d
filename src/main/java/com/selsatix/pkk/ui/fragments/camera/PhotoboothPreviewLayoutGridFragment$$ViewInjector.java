/*
 * ButterKnife view binder for the grid preview. inject finds the four picture ImageViews and the
 * two initial TextViews in the inflated layout and assigns them to the fragment, and reset nulls
 * the same six fields.
 */
package com.selsatix.pkk.ui.fragments.camera;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;

public class PhotoboothPreviewLayoutGridFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutGridFragment target, Object source) {
		// findRequiredView throws when the id is absent from the source, quoting the field name in
		// its message, so the layout must contain all six ids.
		target._photooboothPic1 = (android.widget.ImageView) finder.findRequiredView(source, R.id.photoboothPic1, "field '_photooboothPic1'");
		target._photooboothPic2 = (android.widget.ImageView) finder.findRequiredView(source, R.id.photoboothPic2, "field '_photooboothPic2'");
		target._photooboothPic3 = (android.widget.ImageView) finder.findRequiredView(source, R.id.photoboothPic3, "field '_photooboothPic3'");
		target._photooboothPic4 = (android.widget.ImageView) finder.findRequiredView(source, R.id.photoboothPic4, "field '_photooboothPic4'");
		target._creatorName = (android.widget.TextView) finder.findRequiredView(source, R.id.photobooth_creator_initial, "field '_creatorName'");
		target._fianceName = (android.widget.TextView) finder.findRequiredView(source, R.id.photobooth_fiance_initial, "field '_fianceName'");
	}

	public static void reset(com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutGridFragment target) {
		target._photooboothPic1 = null;
		target._photooboothPic2 = null;
		target._photooboothPic3 = null;
		target._photooboothPic4 = null;
		target._creatorName = null;
		target._fianceName = null;
	}
}
