/*
 * Binds the three views of a gallery grid cell into the holder's fields by view id, and reset
 * clears them again. ButterKnife.inject, called from the holder's constructor, routes here.
 */
package com.selsatix.pkk.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;

import com.selsatix.pkk.ui.custom_widgets.core.SquareGridImageView;

public class GalleryPickerCreateAdapter$PostCreateGalleryItemViewHolder$$ViewInjector {
  public static void inject(Finder finder, final com.selsatix.pkk.ui.adapters.GalleryPickerCreateAdapter.PostCreateGalleryItemViewHolder target, Object source) {
    View view;
    // findRequiredView fails with the given field description when an id is absent, so the cell
    // layout has to contain all three ids.
    view = finder.findRequiredView(source, 2131296831, "field '_squaredImage'");
    target._squaredImage = (SquareGridImageView) view;
    view = finder.findRequiredView(source, 2131296832, "field '_bgSelectedState'");
    target._bgSelectedState = view;
    view = finder.findRequiredView(source, 2131296833, "field '_checkMark'");
    target._checkMark = (ImageView) view;
  }

  public static void reset(com.selsatix.pkk.ui.adapters.GalleryPickerCreateAdapter.PostCreateGalleryItemViewHolder target) {
    target._squaredImage = null;
    target._bgSelectedState = null;
    target._checkMark = null;
  }
}
