/*
 * Connects ImageFilterPickerViewHolder to its layout. inject fills the filter name, selection
 * marker and preview fields, and reset sets them to null.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class ImageFilterPickerViewHolder$$ViewInjector
{
  public static void inject(Finder finder, ImageFilterPickerViewHolder holder, Object source)
  {
    holder._filterName = ((TextView)finder.findRequiredView(source, 2131296851, "field '_filterName'"));
    // The selection marker is kept as a plain View, since the holder only changes its visibility.
    holder._isSelected = finder.findRequiredView(source, 2131296852, "field '_isSelected'");
    holder._preview = ((ImageView)finder.findRequiredView(source, 2131296850, "field '_preview'"));
  }

  public static void reset(ImageFilterPickerViewHolder holder)
  {
    holder._filterName = null;
    holder._isSelected = null;
    holder._preview = null;
  }
}
