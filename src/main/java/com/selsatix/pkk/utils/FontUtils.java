package com.selsatix.pkk.utils;

import android.graphics.Typeface;

public class FontUtils {
    private static Typeface _ostrichRegular;

    /** The display face of headings; the build ships no font file, so a condensed system face. */
    public static Typeface getOstrichRegular() {
        if (_ostrichRegular == null) {
            _ostrichRegular = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
        }
        return _ostrichRegular;
    }
}
