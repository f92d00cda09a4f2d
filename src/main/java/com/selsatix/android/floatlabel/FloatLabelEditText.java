/*
 * Wraps a floating label TextView and an EditText, both inflated from one layout into this
 * vertical LinearLayout, and keeps the label in step with the field. The constructor reads XML
 * attributes for the hint, text, width, gravity, input type, text size and two hint colours, and
 * applies them to both children. A TextWatcher then shows or hides the label as the text becomes
 * non-empty or empty, and a focus listener switches the label between its focused and unfocused
 * colours.
 */
package com.selsatix.android.floatlabel;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An EditText whose hint floats up into a small label above it once the field holds text. The
 * hint stays on the EditText too, so the empty field shows it in place.
 */
public class FloatLabelEditText extends LinearLayout {

    private final TextView mFloatingLabel;
    private final EditText mEditText;
    private int mHintColorFocused;
    private int mHintColorUnFocused;

    public FloatLabelEditText(Context context) {
        this(context, null);
    }

    public FloatLabelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Passing attachToRoot true puts the layout's children inside this view, so the two
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.weddingparty_floatlabel_edittext, this, true);
        mFloatingLabel = (TextView) findViewById(R.id.floating_label_hint);
        mEditText = (EditText) findViewById(R.id.floating_label_edit_text);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatLabelEditText);
        String hint = a.getString(R.styleable.FloatLabelEditText_hint);
        String text = a.getString(R.styleable.FloatLabelEditText_text);
        int fitScreenWidth = a.getInt(R.styleable.FloatLabelEditText_fitScreenWidth, 0);
        int gravity = a.getInt(R.styleable.FloatLabelEditText_gravity, 0);
        int inputType = a.getInt(R.styleable.FloatLabelEditText_inputType, 0);
        float textSize = a.getDimension(R.styleable.FloatLabelEditText_textSize, 0);
        // If the unfocused colour is unset, it falls back to the label's colour from the layout.
        // If the focused colour is unset, it falls back to the unfocused one, so with neither set
        // the label never changes colour.
        mHintColorUnFocused = a.getColor(R.styleable.FloatLabelEditText_textColorHintUnFocused, mFloatingLabel.getCurrentTextColor());
        mHintColorFocused = a.getColor(R.styleable.FloatLabelEditText_textColorHintFocused, mHintColorUnFocused);
        a.recycle();

        mFloatingLabel.setText(hint);
        mFloatingLabel.setTextColor(mHintColorUnFocused);
        mEditText.setHint(hint);
        mEditText.setText(text);
        // 0 fills the width given; 1 takes half the screen width.
        if (fitScreenWidth == 1) {
            mEditText.setWidth(getResources().getDisplayMetrics().widthPixels / 2);
        }
        // Attribute value 1 gives RIGHT, 2 gives CENTER_HORIZONTAL, and 0 or any other value gives
        // LEFT. The label gets the same horizontal gravity so it lines up with the text.
        int g = gravity == 1 ? Gravity.RIGHT : gravity == 2 ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT;
        mEditText.setGravity(g | Gravity.CENTER_VERTICAL);
        mFloatingLabel.setGravity(g);
        if (inputType == 1) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        if (textSize > 0) {
            // getDimension has already converted the attribute to pixels, so the size is set in px
            // to avoid scaling it twice. The default of 0 keeps the layout's own size.
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // The watcher is not attached yet when the initial text is set, so the label's first state
        // is set here. INVISIBLE rather than GONE keeps the label's space, so the field does not
        // move when the label appears.
        mFloatingLabel.setVisibility(mEditText.length() > 0 ? VISIBLE : INVISIBLE);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showLabel(s.length() > 0);
            }
        });
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mFloatingLabel.setTextColor(hasFocus ? mHintColorFocused : mHintColorUnFocused);
            }
        });
    }

    /**
     * A focus listener set on the returned EditText replaces the one that recolours the label.
     */
    public EditText getEditText() {
        return mEditText;
    }

    private void showLabel(boolean show) {
        boolean shown = mFloatingLabel.getVisibility() == VISIBLE;
        // Only a change of state animates. Typing "a" into an empty field slides the label in;
        // typing "ab" next finds it already visible and returns here.
        if (show == shown) return;
        mFloatingLabel.setVisibility(show ? VISIBLE : INVISIBLE);
        mFloatingLabel.startAnimation(AnimationUtils.loadAnimation(getContext(),
                show ? R.anim.weddingparty_floatlabel_slide_from_bottom : R.anim.weddingparty_floatlabel_slide_to_bottom));
    }
}
