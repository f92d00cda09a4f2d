/*
 * Turns the device's image store, or one picked content URI, into selectable gallery items.
 * loadGalleryPhotos builds one item per image row, newest first. createItemFromUri builds a single
 * item for a URI chosen outside the list. Both read the same column projection, and each item
 * carries its source, a selected flag and the dimensions to display.
 */
package com.selsatix.pkk.entities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import com.selsatix.pkk.utils.ApiCompatibilityHelper;
import com.selsatix.pkk.utils.img.ImageUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GalleryPhotoTranslator {

    /**
     * Both queries share this projection, so both cursors carry the file path, the date taken and
     * the width and height columns; the helper supplies the width and height column names.
     */
    private static final String[] COLUMN_PROJECTION = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
            ApiCompatibilityHelper.getMediaStoreImageColumnName_Width(),
            ApiCompatibilityHelper.getMediaStoreImageColumnName_Height()
    };

    public static List<GalleryPhotoItem> loadGalleryPhotos(Context ctx) {
        List<GalleryPhotoItem> gphotos = new ArrayList<>();

        // With no selection the query returns every external image row, and the sort clause puts
        // the newest date taken first.
        Cursor cursor = ctx.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                COLUMN_PROJECTION,
                null,
                null,
                Media.DATE_TAKEN + " DESC");

        // The resolver may return a null cursor, in which case the method returns an empty list
        // rather than failing.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String filePath = cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA));
                        long dtaken = cursor.getLong(cursor.getColumnIndexOrThrow(Media.DATE_TAKEN));
                        long width = cursor.getLong(cursor.getColumnIndexOrThrow(ApiCompatibilityHelper.getMediaStoreImageColumnName_Width()));
                        // Width and height are read as long and cast to int below, so a value
                        // above Integer.MAX_VALUE would wrap.
                        long height = cursor.getLong(cursor.getColumnIndexOrThrow(ApiCompatibilityHelper.getMediaStoreImageColumnName_Height()));

                        // Built with createFromFile, so the source's getPath returns filePath
                        // unchanged.
                        GalleryPhotoItem gphotoItem = new GalleryPhotoItem(ImageDataSource.createFromFile(filePath, dtaken));
                        gphotoItem.finalDisplayDimensions = new int[]{(int) width, (int) height};

                        gphotos.add(gphotoItem);

                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return gphotos;
    }

    public static GalleryPhotoItem createItemFromUri(Context ctx, Uri data) {
        Cursor cursor = null;
        GalleryPhotoItem gphotoItem;

        // Falls back to the current time when the URI query yields no row, so every item still
        // gets a date.
        long dtaken = new Date().getTime();

        try {
            cursor = ctx.getContentResolver().query(data, COLUMN_PROJECTION, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                dtaken = cursor.getLong(cursor.getColumnIndexOrThrow(Media.DATE_TAKEN));
            }

            // The source is a content URI, so getPath goes through FileUtils to find the file that
            // ImageUtils measures below.
            gphotoItem = new GalleryPhotoItem(ImageDataSource.createFromUri(data, dtaken));

            // compute the image size right away
            gphotoItem.finalDisplayDimensions = (ImageUtils.getImageWidthAndHeight(gphotoItem.getSource().getPath()));

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return gphotoItem;
    }

    /**
     * Contains all data needed when using an image picker to select internal images for a user
     */
    public static class GalleryPhotoItem {
        private ImageDataSource _src;
        private boolean _selected;
        /**
         * Stays {0, 0} unless a caller sets it, as for the camera tile that GalleryPickerManager
         * adds.
         */
        public int[] finalDisplayDimensions = new int[]{0, 0};

        public GalleryPhotoItem(ImageDataSource src) {
            this._src = src;
            _selected = false;
        }

        public boolean isSelected() {
            return _selected;
        }

        public ImageDataSource getSource() {
            return _src;
        }

        /**
         * Package-private, so selection changes come from code in this package such as
         * GalleryPickerManager, which keeps its selected count in step with each toggle.
         */
        boolean toggleSelected() {
            _selected = !_selected;
            return _selected;
        }
    }
}
