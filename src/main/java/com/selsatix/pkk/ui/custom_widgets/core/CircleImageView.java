/*
 * Clips the image to the largest circle that fits the view and can draw a ring over its edge. The
 * constructor reads the border width and colour from XML attributes, defaulting to no border and
 * black. onDraw reuses one Path for the clip on every draw.
 */
package com.selsatix.pkk.ui.custom_widgets.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selsatix.pkk.R;

/** An ImageView drawn inside a circle, with an optional border (attrs border_width, border_color). */
public class CircleImageView extends ImageView {
    private final Paint _borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path _clip = new Path();
    private int _borderWidth;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        _borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        _borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
        a.recycle();
        _borderPaint.setStyle(Paint.Style.STROKE);
        _borderPaint.setStrokeWidth(_borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the smaller side: a 200x120 view gives centre (100, 60) and radius
        // 60.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        _clip.reset();
        _clip.addCircle(cx, cy, r, Path.Direction.CW);
        // save and restore limit the clip to the image, so the border below is drawn outside it.
        canvas.save();
        canvas.clipPath(_clip);
        super.onDraw(canvas);
        canvas.restore();
        // A stroke is centred on its path, so the radius is pulled in by half the width to keep
        // the ring inside the view: width 4 with radius 60 draws at 58.
        if (_borderWidth > 0) canvas.drawCircle(cx, cy, r - _borderWidth / 2f, _borderPaint);
    }
}
