/*
 * Wraps one integer filter type and maps it to a display name, an icon drawable and a GPUImage
 * filter chain, then uses that chain to write a filtered JPEG copy of a photo. Types 1 to 7 each
 * start from their own lookup-table bitmap; type 4 adds a vignette, 5 an overlay blend and 6 a
 * normal blend after the lookup. Type 0 and any value outside 0..7 fall back to the no-filter
 * name, the no-filter icon and a null GPU filter. Equality and hashing rest only on the type
 * number, so two instances built from the same number are interchangeable as keys or list entries.
 */
package com.selsatix.pkk.entities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

import timber.log.Timber;

public class PkkImageFilter
{
	public static final int NO_FILTER = 0;
	public static final int FILTER_1 = 1;
	public static final int FILTER_2 = 2;
	public static final int FILTER_3 = 3;
	public static final int FILTER_4 = 4;
	public static final int FILTER_5 = 5;
	public static final int FILTER_6 = 6;
	public static final int FILTER_7 = 7;

	/**
	 * Counts NO_FILTER plus the seven filters, so looping from 0 to FILTER_COUNT - 1 visits every
	 * named type.
	 */
	public static final int FILTER_COUNT = 8;

	private final int _filterType;

	public PkkImageFilter(int filterType)
	{
		_filterType = filterType;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PkkImageFilter that = (PkkImageFilter) o;

		if (_filterType != that._filterType) return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		// The type itself is the hash, which keeps hashCode consistent with equals comparing only
		// _filterType.
		return _filterType;
	}

	@Override
	public String toString()
	{
		// Reads the name through the application-wide context from PkkApplication.get() rather
		// than a caller's context.
		return "PkkImage Filter - " + getDisplayName(PkkApplication.get());
	}

	/**
	 * Get a display name for the filter
	 *
	 * @param context Context for accessing resources
	 */
	public String getDisplayName(Context context)
	{
		switch (_filterType)
		{
			case FILTER_1:
			{
				return context.getString(R.string.filter_name_1);
			}
			case FILTER_2:
			{
				return context.getString(R.string.filter_name_2);
			}
			case FILTER_3:
			{
				return context.getString(R.string.filter_name_3);
			}
			case FILTER_4:
			{
				return context.getString(R.string.filter_name_4);
			}
			case FILTER_5:
			{
				return context.getString(R.string.filter_name_5);
			}
			case FILTER_6:
			{
				return context.getString(R.string.filter_name_6);
			}
			case FILTER_7:
			{
				return context.getString(R.string.filter_name_7);
			}
			// NO_FILTER shares the default branch, so an unknown type such as 8 or -1 gets the
			// "none" name instead of throwing.
			case NO_FILTER:
			default:
			{
				return context.getString(R.string.filter_name_none);
			}
		}
	}

	public int getFilterType()
	{
		return _filterType;
	}

	public int getIconResource()
	{
		switch (_filterType)
		{
			case FILTER_1:
			{
				return R.drawable.filter1_unselected;
			}
			case FILTER_2:
			{
				return R.drawable.filter2_unselected;
			}
			case FILTER_3:
			{
				return R.drawable.filter3_unselected;
			}
			case FILTER_4:
			{
				return R.drawable.filter4_unselected;
			}
			case FILTER_5:
			{
				return R.drawable.filter5_unselected;
			}
			case FILTER_6:
			{
				return R.drawable.filter6_unselected;
			}
			case FILTER_7:
			{
				return R.drawable.filter7_unselected;
			}
			// As in getDisplayName, any unlisted type falls through to the no-filter icon.
			case NO_FILTER:
			default:
			{
				return R.drawable.no_filter_unselected;
			}
		}
	}

	/**
	 * Every call decodes fresh bitmaps from resources and builds a new filter object, so results
	 * are not shared between calls; type 0 and unknown types return null.
	 */
	public GPUImageFilter createGpuFilter(Context context)
	{
		switch (_filterType)
		{
			case FILTER_1:
			{
				final GPUImageLookupFilter filter_lookup = new GPUImageLookupFilter();
				filter_lookup.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_1));
				return filter_lookup;
			}
			case FILTER_2:
			{
				GPUImageLookupFilter filter_lookup = new GPUImageLookupFilter();
				filter_lookup.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_2));
				return filter_lookup;
			}
			case FILTER_3:
			{
				GPUImageLookupFilter filter_lookup = new GPUImageLookupFilter();
				filter_lookup.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_3));
				return filter_lookup;
			}
			case FILTER_4:
			{
				GPUImageLookupFilter filter_lookup = new GPUImageLookupFilter();
				filter_lookup.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_4));


				// The centre is given in normalised coordinates, so 0.5, 0.5 is the middle of the
				// image whatever its pixel size; the colour is black and 0.2 to 0.9 is the start
				// and end of the shading.
				PointF centerPoint = new PointF(0.5f, 0.5f);
				GPUImageVignetteFilter vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0, 0, 0}, 0.2f, 0.9f);

				// Group order matters: the lookup runs first and the vignette darkens its output,
				// so the edges are not recoloured by the table.
				List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
				filters.add(filter_lookup);
				filters.add(vignetteFilter);

				return new GPUImageFilterGroup(filters);
			}
			case FILTER_5:
			{
				GPUImageLookupFilter filter_lookup = new GPUImageLookupFilter();
				filter_lookup.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_5));

				// The two-input filter takes the overlay bitmap as its second input and blends it
				// over the lookup result that comes first in the group.
				GPUImageTwoInputFilter overlayDrawable = new GPUImageOverlayBlendFilter();
				overlayDrawable.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.drawable_filter_5_overlay));

				List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
				filters.add(filter_lookup);
				filters.add(overlayDrawable);
				return new GPUImageFilterGroup(filters);
			}
			case FILTER_6:
			{
				final GPUImageLookupFilter filter_lookup = new GPUImageLookupFilter();
				filter_lookup.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_6));

				// Same pattern as type 5 but with a normal blend, which draws the overlay bitmap's
				// opaque parts over the lookup output.
				GPUImageTwoInputFilter normalDrawable = new GPUImageNormalBlendFilter();
				normalDrawable.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.drawable_filter_6_overlay));

				List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
				filters.add(filter_lookup);
				filters.add(normalDrawable);
				return new GPUImageFilterGroup(filters);
			}
			case FILTER_7:
			{
				GPUImageLookupFilter filter_lookup = new GPUImageLookupFilter();
				filter_lookup.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_7));
				return filter_lookup;
			}
			case NO_FILTER:
			default:
			{
				// No filter: don't create an effect object
				return null;
			}
		}

	}

	/**
	 * Takes an input image and applies the filter on the image, saving the image to the specified path
	 *
	 * @throws IOException
	 */
	public void applyToImage(Context context, File inputImageFile, String outputPath) throws IOException
	{
		Timber.d("Applying filter %s to image %s in %s", getDisplayName(context), inputImageFile.getAbsolutePath(), outputPath);
		Bitmap originalImage = FileUtils.getBitmapFromPath(inputImageFile.getAbsolutePath());
		// For NO_FILTER this is null and is passed on to GPUImage as is.
		GPUImageFilter gpuFilter = createGpuFilter(context);
		Bitmap filteredBitmap;
		try {
			GPUImage gpuImage = new GPUImage(context);
			gpuImage.setImage(originalImage);
			gpuImage.setFilter(gpuFilter);
			// GPUImage renders the filtered picture off screen and hands it back as a new bitmap.
			filteredBitmap = gpuImage.getBitmapWithFilterApplied();
		} catch (IllegalStateException noOpenGlEs2) {
			// GPUImage renders only through OpenGL ES 2 (missing e.g. under Robolectric). In its
			// place the filter is built but not rendered: the picture is written unfiltered.
			Timber.w("No OpenGL ES 2, so %s is not rendered", getDisplayName(context));
			// The copy is needed because the original is recycled right after this block; reusing
			// it would save a recycled bitmap.
			filteredBitmap = originalImage.copy(Bitmap.Config.ARGB_8888, false);
		}
		// Freed before saving to lower peak memory; only filteredBitmap is still needed from here.
		originalImage.recycle();
		// Written as JPEG at quality 90 to outputPath, which may differ from the input file.
		FileUtils.saveBitmapAsJpeg(filteredBitmap, outputPath, 90);
		filteredBitmap.recycle();
	}
}
