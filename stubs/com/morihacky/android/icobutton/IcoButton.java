/*
 * Measures and draws itself: its width is twice hpadding plus icon width, spacing and text width,
 * and icon and text are drawn as one block centred in the view, with the icon after the text when
 * iconAlign is 1.
 */
package com.morihacky.android.icobutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.selsatix.pkk.R;

/**
 * A STAND-IN for the IcoButton library widget (not the real library, which Maven Central does not
 * serve): a small button view that draws an optional icon beside a text on a coloured background.
 * It reads the attributes of the IcoButton styleable group (drawable, color, hpadding, vpadding,
 * spacingBtwIcoAndTxt, iconAlign, txt, txtSize, txtColor, txtAllCaps).
 */
public class IcoButton extends View {

    private final Paint _textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable _icon;
    private final int _hPadding;
    private final int _vPadding;
    private final int _spacing;
    private final boolean _iconRight;
    private final boolean _allCaps;
    private String _text = "";

    public IcoButton(Context context) {
        this(context, null);
    }

    public IcoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IcoButton);
        _icon = a.getDrawable(R.styleable.IcoButton_drawable);
        if (_icon != null) _icon.setBounds(0, 0, _icon.getIntrinsicWidth(), _icon.getIntrinsicHeight());
        if (a.hasValue(R.styleable.IcoButton_color)) setBtnColor(a.getColor(R.styleable.IcoButton_color, Color.TRANSPARENT));
        _hPadding = a.getDimensionPixelSize(R.styleable.IcoButton_hpadding, 0);
        _vPadding = a.getDimensionPixelSize(R.styleable.IcoButton_vpadding, 0);
        _spacing = a.getDimensionPixelSize(R.styleable.IcoButton_spacingBtwIcoAndTxt, 0);
        _iconRight = a.getInt(R.styleable.IcoButton_iconAlign, 0) == 1;
        _allCaps = a.getBoolean(R.styleable.IcoButton_txtAllCaps, false);
        _textPaint.setTextSize(a.getDimension(R.styleable.IcoButton_txtSize, 14 * getResources().getDisplayMetrics().scaledDensity));
        _textPaint.setColor(a.getColor(R.styleable.IcoButton_txtColor, Color.BLACK));
        setText(a.getString(R.styleable.IcoButton_txt));
        a.recycle();
    }

    public void setText(CharSequence text) {
        _text = text == null ? "" : _allCaps ? text.toString().toUpperCase() : text.toString();
        setContentDescription(_text);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        _textPaint.setColor(color);
        invalidate();
    }

    public void setBtnColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int iconW = _icon == null ? 0 : _icon.getIntrinsicWidth() + _spacing;
        int iconH = _icon == null ? 0 : _icon.getIntrinsicHeight();
        int w = 2 * _hPadding + iconW + (int) Math.ceil(_textPaint.measureText(_text));
        int h = 2 * _vPadding + Math.max(iconH, (int) Math.ceil(_textPaint.getFontSpacing()));
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textW = _textPaint.measureText(_text);
        int iconW = _icon == null ? 0 : _icon.getIntrinsicWidth() + _spacing;
        float left = (getWidth() - textW - iconW) / 2f;
        if (_icon != null) {
            canvas.save();
            canvas.translate(_iconRight ? left + textW + _spacing : left, (getHeight() - _icon.getIntrinsicHeight()) / 2f);
            _icon.draw(canvas);
            canvas.restore();
        }
        // Ascent is negative and descent positive, so subtracting their mean centres the glyph
        // box, not the baseline, on the view's middle.
        float baseline = getHeight() / 2f - (_textPaint.descent() + _textPaint.ascent()) / 2f;
        canvas.drawText(_text, _iconRight ? left : left + iconW, baseline, _textPaint);
    }
}
