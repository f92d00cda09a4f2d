package com.selsatix.pkk.ui.custom_widgets.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A grid cell image that is as tall as it is wide.
 */
public class SquareGridImageView extends ImageView {

    public SquareGridImageView(Context context) {
        super(context);
    }

    public SquareGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
