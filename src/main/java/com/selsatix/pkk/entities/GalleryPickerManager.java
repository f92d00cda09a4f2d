/*
 * Holds the list the image picker shows and tracks which items are selected. loadItems must run
 * first: it resets the state and builds the list, with a camera tile at index 0 and the device
 * photos after it. Taps go through toggleItemAt, which keeps a selected count. isSelectionBlocked
 * compares that count with MAX_UPLOAD_COUNT. Items added from outside the list are inserted at
 * index 1 and selected at once.
 */
package com.selsatix.pkk.entities;

import android.content.Context;

import com.selsatix.pkk.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GalleryPickerManager {

    /**
     * The field is static and mutable, so one change affects every instance; loadItems puts it
     * back to 50.
     */
    public static int MAX_UPLOAD_COUNT = 50;
    private List<GalleryPhotoTranslator.GalleryPhotoItem> _galleryPhotoItems;
    private int _selectedGalleryItemSize;

    // when someone uses an external image it is inserted right after the camera so we track this
    public int externalGalleryItemsAdded = 0;

    @Inject
    public GalleryPickerManager() {
    }

    /**
     * Used to instantiate all items loaded by this object.
     */
    public void loadItems(Context context) {
        externalGalleryItemsAdded = 0;
        _selectedGalleryItemSize = 0;
        MAX_UPLOAD_COUNT = 50;

        _galleryPhotoItems = new ArrayList<>();
        // Index 0 is always the camera tile, a resource source with no dimensions; photos start at
        // index 1.
        _galleryPhotoItems.add(new GalleryPhotoTranslator.GalleryPhotoItem(ImageDataSource.createFromResource(R.drawable.ic_camera_icon_general)));
        _galleryPhotoItems.addAll(GalleryPhotoTranslator.loadGalleryPhotos(context));
    }

    public void addExternalItem(GalleryPhotoTranslator.GalleryPhotoItem item) {
        externalGalleryItemsAdded++;
        // Inserting at index 1 keeps the camera tile first and moves the earlier photos down one
        // place.
        _galleryPhotoItems.add(1, item);
        // Selecting through toggleItemAt rather than on the item keeps _selectedGalleryItemSize in
        // step.
        toggleItemAt(1);
    }

    public GalleryPhotoTranslator.GalleryPhotoItem getItemAt(int pos) {
        return getGalleryPhotoItems().get(pos);
    }

    /**
     * @return The first photo in gallery
     */
    public GalleryPhotoTranslator.GalleryPhotoItem getFirstGalleryPhoto() {
        // Index 1 is the first entry after the camera tile; it may be an externally added item
        // rather than a device photo.
        if (_galleryPhotoItems != null && _galleryPhotoItems.size() >= 2 && getItemAt(1) != null) {
            return getItemAt(1);
        }

        return null;
    }

    public List<GalleryPhotoTranslator.GalleryPhotoItem> getGalleryPhotoItems() {
        return _galleryPhotoItems;
    }

    /**
     * Builds a new list on each call, in display order, by scanning every item.
     */
    public ArrayList<GalleryPhotoTranslator.GalleryPhotoItem> getSelectedItems() {
        ArrayList<GalleryPhotoTranslator.GalleryPhotoItem> selectedGalleryPhotoItems = new ArrayList<>();
        for (GalleryPhotoTranslator.GalleryPhotoItem item : _galleryPhotoItems) {
            if (item.isSelected()) {
                selectedGalleryPhotoItems.add(item);
            }
        }
        return selectedGalleryPhotoItems;
    }

    public int getSelectedCount() {
        return _selectedGalleryItemSize;
    }

    public void toggleItemAt(int pos) {
        // Throws if pos is outside the list, since getItemAt reads the list directly.
        GalleryPhotoTranslator.GalleryPhotoItem tappedItem = getItemAt(pos);

        // toggle whether item is selected
        if (tappedItem.toggleSelected()) {
            _selectedGalleryItemSize++;
        } else {
            _selectedGalleryItemSize--;
        }
    }

    public void clearSelection() {
        // The count is set to zero directly, and each selected item's flag is flipped on the item
        // itself, which leaves the count untouched.
        _selectedGalleryItemSize = 0;
        List<GalleryPhotoTranslator.GalleryPhotoItem> sItems = getSelectedItems();
        for (GalleryPhotoTranslator.GalleryPhotoItem sitem : sItems) {
            sitem.toggleSelected();
        }
    }

    public boolean isSelectionBlocked(int position) {
        GalleryPhotoTranslator.GalleryPhotoItem tappedItem = getItemAt(position);
        // Blocks only new selections once the limit is reached. With 50 selected, tapping an
        // unselected item returns true, while tapping a selected one returns false so it can still
        // be deselected.
        return getSelectedCount() >= MAX_UPLOAD_COUNT && tappedItem != null && !tappedItem.isSelected();
    }

}
