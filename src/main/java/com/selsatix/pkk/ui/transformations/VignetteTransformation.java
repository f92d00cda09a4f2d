package com.selsatix.pkk.ui.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Darkens one edge of the image with a gradient, so light text over it stays readable. BOTTOM
 * shades the lower half, from clear at the middle to dark at the bottom edge.
 */
public class VignetteTransformation implements Transformation {

    public enum TYPE { BOTTOM }

    private final TYPE mType;

    public VignetteTransformation(TYPE type) {
        mType = type;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        // Picasso requires the source to be recycled when a new bitmap is returned.
        if (result != source) source.recycle();
        float top = result.getHeight() / 2f;
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, top, 0, result.getHeight(), Color.TRANSPARENT, 0xCC000000, Shader.TileMode.CLAMP));
        new Canvas(result).drawRect(0, top, result.getWidth(), result.getHeight(), paint);
        return result;
    }

    @Override
    public String key() {
        return "vignette_" + mType;
    }
}
