/*
 * Wraps Android framework calls whose method or constant differs by API level, so callers use one
 * static method. Each method checks the running SDK version and takes the matching branch. No
 * state is shared between calls.
 */
package com.selsatix.pkk.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.selsatix.pkk.Globals;
import com.selsatix.pkk.PkkApplication;

public class ApiCompatibilityHelper {

    /**
     * Alpha levels in the 0–255 range that setImageAlpha accepts: 255 is fully opaque and 100 is
     * partly see-through.
     */
    public static final int TRANSPARENCY_ENABLED    = 255;
    public static final int TRANSPARENCY_DISABLED   = 100;

    public static void setImageAlpha(ImageView imageView, int value) {
        // setImageAlpha exists from API 16; older versions use ImageView.setAlpha(int), which
        // takes the same 0–255 range.
        if (Build.VERSION.SDK_INT >= 16) imageView.setImageAlpha(value);
        else imageView.setAlpha(value);
    }

    /**
     * Sets the background drawable
     * API level agnostic alternative to View.setBackgroundDrawable(Drawable)
     */
    public static void setBackgroundColorDrawable(View view, Drawable drawable) {
        // setBackground exists from API 16, and below it the deprecated setBackgroundDrawable does
        // the same job; a null drawable removes the background on both branches.
        if (Build.VERSION.SDK_INT >= 16) {
            if (drawable == null) view.setBackground(null);
            else view.setBackground(drawable);
        }
        else {
            if (drawable == null) view.setBackgroundDrawable(null);
            else view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Sets the background drawable
     * API level agnostic alternative to View.setBackgroundDrawable(Drawable)
     * @param drawableId    id of the drawable OR null to reset
     */
    public static void setBackgroundColorDrawable(View view, Integer drawableId) {
        // The id is resolved through the view's own Resources. A null id clears the background and
        // never reaches getDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            if (drawableId == null) view.setBackground(null);
            else view.setBackground(view.getResources().getDrawable(drawableId));
        }
        else {
            if (drawableId == null) view.setBackgroundDrawable(null);
            else view.setBackgroundDrawable(view.getResources().getDrawable(drawableId));
        }
    }

    /**
     * Returns the MediaStore width column name on API 3 and above, and throws RuntimeException
     * below API 3.
     */
    public static String getMediaStoreImageColumnName_Width() {
        if (Build.VERSION.SDK_INT >= 16) {
            // XXX fix actual column identifier for Jelly Bean!
            return MediaStore.Images.Media.WIDTH;
        }
        else if (Build.VERSION.SDK_INT >= 3) {
            return MediaStore.Images.Media.WIDTH;
        }
        else throw new RuntimeException("MediaStore attribute for width not available below API 3 (Cupcake)");
    }

    /**
     * Mirrors the width lookup for the height column, with the same API 3 cutoff.
     */
    public static String getMediaStoreImageColumnName_Height() {
        if (Build.VERSION.SDK_INT >= 16) {
            // XXX fix actual column identifier for Jelly Bean!
            return MediaStore.Images.Media.HEIGHT;
        }
        else if (Build.VERSION.SDK_INT >= 3) {
            return MediaStore.Images.Media.HEIGHT;
        }
        else throw new RuntimeException("MediaStore attribute for height not available below API 3 (Cupcake)");
    }

    /**
     * InlinedApi is suppressed because ACTION_OPEN_DOCUMENT is only referenced on the KitKat
     * branch.
     */
    @SuppressLint("InlinedApi")
    public static Intent getImageGalleryOpenIntent() {
        Intent intent;
        // KitKat and above use the document picker, with CATEGORY_OPENABLE limiting results to
        // streams that can be opened. Older versions use ACTION_PICK restricted to local content.
        // Both intents are filtered to image MIME types.
        if (Globals.CURRENT_API_VERSION >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        else {
            intent = new Intent(Intent.ACTION_PICK);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        }

        intent.setType("image/*");  // XXX should be /video/* for videos

        return intent;
    }

    @SuppressLint("NewApi")
    public static void setSeekbarThumb(SeekBar seekBar, ColorFilter colorFilter, int resourceId) {
        // On Jelly Bean and above, the existing thumb is tinted in place and resourceId is not
        // used. Below that, the thumb is replaced by the resourceId drawable loaded through
        // application resources, and colorFilter is not used.
        if (Globals.CURRENT_API_VERSION >= Build.VERSION_CODES.JELLY_BEAN) {
            Drawable d = seekBar.getThumb();
            d.setColorFilter(colorFilter);
        }
        else {
            Drawable d = PkkApplication.get().getResources().getDrawable(resourceId);
            seekBar.setThumb(d);
        }
    }

    @SuppressWarnings("deprecation")
    public static void removeGlobalLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // ViewTreeObserver methods throw IllegalStateException once the observer is dead, so
        // removal is skipped then; the method name's spelling changed at API 16.
        if (viewTreeObserver.isAlive()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                viewTreeObserver.removeGlobalOnLayoutListener(listener);
            else
                viewTreeObserver.removeOnGlobalLayoutListener(listener);
        }
    }

}
