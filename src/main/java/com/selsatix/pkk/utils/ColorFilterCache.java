/*
 * Keeps one PorterDuff SRC_ATOP tint filter per ARGB color. A filter is created on first request
 * and then held in a static sparse array keyed by the color value. The named getters and the
 * profile-picture getter all go through the same synchronized lookup, so every caller gets the
 * same instance for a color.
 */
package com.selsatix.pkk.utils;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.SparseArray;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;

/** Tint filters, one shared instance per color. */
public class ColorFilterCache {

    /** Colour resource ids (ConversationPresentationModel hands them to UiUtils.roundCorners). */
    public static final int[] RAINBOW_COLORS = {
            R.color.rainbow_red, R.color.rainbow_orange, R.color.rainbow_yellow, R.color.rainbow_green,
            R.color.rainbow_blue, R.color.rainbow_indigo, R.color.rainbow_violet
    };

    /**
     * Keyed by the ARGB int itself; entries are never removed.
     */
    private static final SparseArray<ColorFilter> _cache = new SparseArray<ColorFilter>();

    /**
     * Synchronized so that two threads asking for a new color cannot both create and store a
     * filter.
     */
    private static synchronized ColorFilter get(int color) {
        ColorFilter filter = _cache.get(color);
        if (filter == null) {
            filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            _cache.put(color, filter);
        }
        return filter;
    }

    public static ColorFilter getWhiteColorFilter() { return get(Color.WHITE); }

    public static ColorFilter getBlackColorFilter() { return get(Color.BLACK); }

    public static ColorFilter getBlueColorFilter() { return get(0xFF1E88E5); }

    public static ColorFilter getRedColorFilter() { return get(0xFFE53935); }

    public static ColorFilter getRedErrorColorFilter() { return get(0xFFD50000); }

    public static ColorFilter getGray1ColorFilter() { return get(0xFFBDBDBD); }

    public static ColorFilter getGray2ColorFilter() { return get(0xFF757575); }

    /** The same rainbow color for a user every time. */
    public static ColorFilter getColorFilterForProfilePicture(Integer userId) {
        // Math.abs keeps negative ids in range: -9 % 7 is -2, giving index 2, the same as id 9. A
        // null id takes the first color.
        int index = userId == null ? 0 : Math.abs(userId % RAINBOW_COLORS.length);
        return get(PkkApplication.get().getResources().getColor(RAINBOW_COLORS[index]));
    }
}
