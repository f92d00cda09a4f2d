/*
 * Callback that receives the adapter position of a tapped filter item.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

public interface ImageFilterPickerViewHolder$IImageFilterPickerClickListener
{

    void onFilterClicked(int position);
}
