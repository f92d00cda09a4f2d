package com.selsatix.pkk.entities;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.utils.UiUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Singleton, so the screen width and dimension resources are read once at construction and kept
 * for the life of the object graph.
 */
@Singleton
public class PhotoboothPreviewFrameManager
{
	/**
	 * Width to height ratio of the preview section; the height is width * 938 / 1120, so a 1120 px
	 * wide preview is 938 px tall.
	 */
	public static final int[] DESIRED_ASPECT_RATIO_PHOTOBOOTH = new int[] { 1120,938 };
	private int[] _cameraPreviewScreenSize;
	/**
	 * -1 means updatePreviewSize has not run yet; getPreviewSectionHeight checks for it.
	 */
	private int _photoboothPreviewSection_Height = -1;

	private final int REGULAR_PADDING = PkkApplication.get().getResources().getDimensionPixelSize(R.dimen.padding_medium);

	private final int SCREEN_WIDTH;
	private final int CAPTURE_COUNTDOWN_TEXT_SIZE;
	private final int THUMBNAIL_DIMENSION;
	private final int PHOTOBOOTH_PREVIEW_SHELL_BORDER_SIZE;
	private final int PHOTOBOOTH_PREVIEW_WIDTH;

	@Inject
	public PhotoboothPreviewFrameManager(UiUtils uiUtils)
	{
		SCREEN_WIDTH = uiUtils.getDisplayWidth();
		CAPTURE_COUNTDOWN_TEXT_SIZE = PkkApplication.get().getResources().getDimensionPixelSize(R.dimen.photo_capture_countdown_text);
		THUMBNAIL_DIMENSION = PkkApplication.get().getResources().getDimensionPixelSize(R.dimen.thumbnail_size);
		PHOTOBOOTH_PREVIEW_SHELL_BORDER_SIZE = PkkApplication.get().getResources().getDimensionPixelSize(R.dimen.photobooth_preview_shell_border);

		// A border on each side, e.g. a 1080 px screen with a 20 px border gives a 1040 px
		// preview.
		PHOTOBOOTH_PREVIEW_WIDTH = SCREEN_WIDTH - (PHOTOBOOTH_PREVIEW_SHELL_BORDER_SIZE * 2);
	}

	/**
	 * Stores the size of the layout that shows the camera preview and computes the height of the photobooth
	 * preview section from the desired aspect ratio.
	 *
	 * @param size           The camera's reported preview size
	 * @param supportedSizes The preview image sizes that are supported
	 * @param selectedLayout The layout component that determines screen size.
	 */
	public void updatePreviewSize(final int[] size, final int[] supportedSizes, final View selectedLayout)
	{
		// Taken from the layout, not the camera size; before the layout has been measured, Android
		// reports 0 for both.
		_cameraPreviewScreenSize = new int[] { selectedLayout.getWidth(), selectedLayout.getHeight() };

		// Float cast avoids integer division; e.g. 1040 * 938 / 1120 = 871.
		_photoboothPreviewSection_Height = Math.round((float) PHOTOBOOTH_PREVIEW_WIDTH * DESIRED_ASPECT_RATIO_PHOTOBOOTH[1] / DESIRED_ASPECT_RATIO_PHOTOBOOTH[0]);
	}

	public int[] getCameraPreviewScreenSize()
	{
		return _cameraPreviewScreenSize;
	}

	public int[] getPreviewBounds(final View layout)
	{
		final int[] location = new int[2];
		layout.getLocationOnScreen(location);
		return new int[] { PHOTOBOOTH_PREVIEW_WIDTH, getPreviewSectionHeight() };
	}

	public int getShellBorderSize()
	{
		return PHOTOBOOTH_PREVIEW_SHELL_BORDER_SIZE;
	}

	public int getPreviewSectionHeight()
	{
		// Logs and returns 600 so callers always get a positive height, even before setup.
		if (_photoboothPreviewSection_Height == -1)
		{
			Timber.e("The photobooth preview height was not setup correctly. This will lead to unpredictable photoobooth image sizes");
			return 600;
		}

		return _photoboothPreviewSection_Height;
	}

	/*
	 * Returns the layout params for positioning the countdown timer text in the middle of the photobooth preview
	 */
	public RelativeLayout.LayoutParams createCountdownLayoutParams()
	{
		// Reads the field, not getPreviewSectionHeight, so the 600 fallback is not used here; e.g.
		// text 100 and height 871 give (871 - 100) / 2 = 385.
		final int topMargin = (_photoboothPreviewSection_Height - CAPTURE_COUNTDOWN_TEXT_SIZE) / 2;
		RelativeLayout.LayoutParams countDownParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		countDownParams.setMargins(0, topMargin, 0, 0);
		countDownParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		return countDownParams;
	}

	/**
	 * Returns the layout params for positioning the thumbnails in a given positition.
	 *
	 * @param which A value in the range [1-4] that indicates which position on the screen to place the image
	 * @return The correct params to give to a thumbnail image so it is in the correct location
	 */
	public FrameLayout.LayoutParams createThumbnailLayoutParams(int which)
	{
		FrameLayout.LayoutParams thumbsnailParams = new FrameLayout.LayoutParams(THUMBNAIL_DIMENSION, THUMBNAIL_DIMENSION);
		thumbsnailParams.gravity = Gravity.CENTER_HORIZONTAL;
		// Positions 1 and 2 set a right margin and 3 and 4 a left margin around a horizontal
		// centre; any other value keeps only the centring and top margin.
		switch (which)
		{
			case 1:
				// Integer half width, then truncated; e.g. 1080 px wide with 100 px thumbnails
				// gives 540 - 150 = 390.
				int thumb1SideMargin = (int) (SCREEN_WIDTH / 2 - (THUMBNAIL_DIMENSION * 1.5));
				thumbsnailParams.setMargins(0, PHOTOBOOTH_PREVIEW_SHELL_BORDER_SIZE, thumb1SideMargin, 0);
				break;
			case 2:
				int thumb2SideMargin = (int) (SCREEN_WIDTH / 2 - REGULAR_PADDING * 2 - (THUMBNAIL_DIMENSION * 2.5));
				thumbsnailParams.setMargins(0, PHOTOBOOTH_PREVIEW_SHELL_BORDER_SIZE, thumb2SideMargin, 0);
				break;
			case 3:
				int thumb3SideMargin = REGULAR_PADDING + THUMBNAIL_DIMENSION / 2;
				thumbsnailParams.setMargins(thumb3SideMargin, PHOTOBOOTH_PREVIEW_SHELL_BORDER_SIZE, 0, 0);
				break;
			case 4:
				int thumb4SideMargin = (int) (REGULAR_PADDING * 3 + (THUMBNAIL_DIMENSION * 1.5));
				thumbsnailParams.setMargins(thumb4SideMargin, PHOTOBOOTH_PREVIEW_SHELL_BORDER_SIZE, 0, 0);
				break;
		}
		return thumbsnailParams;
	}

	public int getPreviewTopMargin()
	{
		return getShellBorderSize();
	}

	public int getPreviewScreenY(View v)
	{
		final int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Screen coordinates, so this includes the status bar and any views above the layout.
		int topOfPreview = location[1];
		return topOfPreview;
	}
}
