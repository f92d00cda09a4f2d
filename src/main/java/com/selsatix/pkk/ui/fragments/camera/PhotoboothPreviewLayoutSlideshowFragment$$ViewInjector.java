/*
 * ButterKnife view binder for the slideshow preview. inject assigns the preview image, framerate
 * label, seek bar, its container and the fetch progress bar from the inflated layout, and reset
 * clears all five fields.
 */
package com.selsatix.pkk.ui.fragments.camera;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;

public class PhotoboothPreviewLayoutSlideshowFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutSlideshowFragment target, Object source) {
		// Each lookup throws when the id is missing from the layout and names the field in the
		// message.
		target._animatedPreview = (android.widget.ImageView) finder.findRequiredView(source, R.id.photobooth_animated_preview_imageview, "field '_animatedPreview'");
		target._framerateText = (android.widget.TextView) finder.findRequiredView(source, R.id.photobooth_animated_framerate_text, "field '_framerateText'");
		target._framerateSeekBarContainer = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.photobooth_animated_framerate_seekbar_container, "field '_framerateSeekBarContainer'");
		target._progressFetcher = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.photobooth_animated_progressbarfetcher, "field '_progressFetcher'");
		target._framerateSeekBar = (android.widget.SeekBar) finder.findRequiredView(source, R.id.photobooth_animated_framerate_seekbarlayout_seekbar, "field '_framerateSeekBar'");
	}

	public static void reset(com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutSlideshowFragment target) {
		// Clearing these references lets the detached views be collected while the fragment object
		// lives on.
		target._animatedPreview = null;
		target._framerateText = null;
		target._framerateSeekBarContainer = null;
		target._progressFetcher = null;
		target._framerateSeekBar = null;
	}
}
