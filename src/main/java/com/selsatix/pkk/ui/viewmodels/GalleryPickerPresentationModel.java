/*
 * Derives the gallery picker's action bar title, button label, color and icon from the manager's
 * current selection count. A count of zero gives the default title and a cancel button; any other
 * count gives a pluralized title showing the count and a done button.
 */
package com.selsatix.pkk.ui.viewmodels;

import android.content.Context;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.GalleryPickerManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GalleryPickerPresentationModel
{
    private GalleryPickerManager _galleryManager;

    @Inject   public GalleryPickerPresentationModel(
            GalleryPickerManager galleryManager)
    {
        _galleryManager = galleryManager;
    }

    public String getDisplayTextForActionBarTitle(Context context)
    {
        int selectedCount = _galleryManager.getSelectedCount();

        // The count is passed twice: once to choose the plural form and once as the format
        // argument, so 3 picks the plural form that prints 3.
        return (selectedCount == 0) ? context.getString(R.string.gallery_picker_action_bar_title) :
                        context.getResources().getQuantityString(R.plurals.gallery_picker_action_bar_collection_title,
                        selectedCount, selectedCount);
    }

    public String getDisplayTextForActionBarButton(Context context)
    {
        return (_galleryManager.getSelectedCount() == 0) ? context.getString(R.string.button_cancel)
                                                        : context.getString(R.string.button_done);
    }

    public int getDisplayTextColorForActionBarButton()
    {
        // Returns color resource ids rather than resolved colors, so they still have to be
        // resolved through a Context.
        return (_galleryManager.getSelectedCount() == 0) ? R.color.pkk_green_soft
                                                        : R.color.pkk_red_bright;
    }

    public int getDisplayIconForActionBarButton()
    {
        return (_galleryManager.getSelectedCount() == 0) ? R.drawable.button_cancel
                                                        : R.drawable.button_done;
    }

    /**
     * The argument is the count before the change, and it is compared with the manager's count
     * after it.
     */
    public boolean shouldAnimateDoneButton(int selectedCount)
    {
        // animate "done" button when the selection count goes from 0 to 1
        return (selectedCount == 0 && _galleryManager.getSelectedCount() == 1);
    }
}
