/*
 * Display, view-styling, keyboard and progress-spinner helpers held as one injected singleton. The
 * constructor caches the default display's size once, and the display getters return those cached
 * pixel values. The background helpers build StateListDrawables whose pressed or focused look
 * comes from the private HSV brightness adjuster. One ProgressDialogFragment is created lazily and
 * shared, so showSpinner and hideSpinner act on the same instance.
 */
package com.selsatix.pkk.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.FragmentManager;
import android.util.StateSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.fragments.dialogs.ProgressDialogFragment;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UiUtils {

    /**
     * Pixel size of the default display, measured at construction. It is not refreshed afterwards,
     * so later rotation or resizing is not reflected.
     */
    private int _displayHeight;
    private int _displayWidth;

    private ProgressDialogFragment _progressDialog;

    @Inject
    public UiUtils(Application applicationContext) {
        WindowManager windowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        _displayWidth = size.x;
        _displayHeight = size.y;
    }

    /**
     * The static helpers switch a TextView between button looks by pairing a text appearance style
     * with a background colour or drawable resource; they keep no state.
     */
    public static void changeBlueButtonToSelected(Context context, TextView textView) {
        textView.setTextAppearance(context, R.style.TextAppearance_white_13sp);
        textView.setBackgroundResource(R.color.bs2);
    }

    public static void changeBlueButtonToUnSelected(Context context, TextView textView) {
        textView.setTextAppearance(context, R.style.TextAppearance_blue_13sp);
        textView.setBackgroundResource(R.drawable.blue_square_border_transparent);
    }

    public static void changeBlueButtonToGrayUnSelected(Context context, TextView textView) {
        textView.setTextAppearance(context, R.style.TextAppearance_black_13sp);
        textView.setBackgroundResource(R.color.gray_button_background);
    }

    public static void changeToBlueButton(Context context, TextView textView) {
        textView.setTextAppearance(context, R.style.TextAppearance_white_13sp);
        textView.setBackgroundColor(context.getResources().getColor(R.color.bs2));
    }

    public static void changeToGrayBorderTransparent(Context context, TextView textView) {
        textView.setBackgroundResource(R.drawable.gray_border_filled_bs7);
        textView.setTextColor(context.getResources().getColor(R.color.bs1));
    }

    public StateListDrawable getStateListDrawableForButtonColor(int color, boolean shouldDarken) {
        // A 1x1 bitmap filled with the colour is enough, because a BitmapDrawable stretches to the
        // view's bounds by default.
        Rect rect = new Rect(0, 0, 1, 1);

        Bitmap bgBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas bgCanvas = new Canvas(bgBitmap);
        Paint bgPaint = new Paint();
        bgPaint.setColor(color);
        bgCanvas.drawRect(rect, bgPaint);

        Rect altRect = new Rect(0, 0, 1, 1);

        Bitmap altBitmap = Bitmap.createBitmap(altRect.width(), altRect.height(), Bitmap.Config.ARGB_8888);
        Canvas altBgCanvas = new Canvas(altBitmap);
        // The pressed colour differs only in HSV value: it is darkened to 80%, or brightened 1.5
        // times up to the maximum.
        int altColor = _darkenOrLightenColor(color, shouldDarken);
        Paint altBgPaint = new Paint();
        altBgPaint.setColor(altColor);
        altBgCanvas.drawRect(altRect, altBgPaint);

        RectF rectF = new RectF();
        rectF.round(altRect);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so the pressed entry must
        // come before WILD_CARD. WILD_CARD matches every state and serves as the default.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(altBitmap));
        stateListDrawable.addState(StateSet.WILD_CARD, new BitmapDrawable(bgBitmap));

        return stateListDrawable;
    }

    public int getDisplayHeight() {
        return _displayHeight;
    }

    public int getDisplayWidth() {
        return _displayWidth;
    }

    /**
     * Don't forget to pass in these values in PIXELS, not DP!
     */
    public void setViewDimensions(View view, int width, int height) {
        // Requires the view to already have layout params, for example from being inside a layout.
        // Reassigning them requests a new layout.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    public void showSoftKeyboardFor(EditText editText) {
        InputMethodManager imm = (InputMethodManager) PkkApplication.get().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keyboard is requested only when focus was actually granted; SHOW_IMPLICIT marks the
        // request as not made directly by the user.
        if (editText.requestFocus()) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftKeyboardFor(EditText editText) {
        InputMethodManager imm = (InputMethodManager) PkkApplication.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the field must be attached to a window when this is
        // called.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    public void roundCorners(View view, int backgroundColor, int cornerRadiusDimenRes, boolean useStates) {
        // backgroundColor is a colour resource id, not a colour value. The corner radius comes
        // from a dimension resource and is already converted to pixels.
        int viewColor = view.getResources().getColor(backgroundColor);
        GradientDrawable normalShapeDrawable = new GradientDrawable();
        normalShapeDrawable.setCornerRadius(view.getResources().getDimension(cornerRadiusDimenRes));
        normalShapeDrawable.setColor(viewColor);

        if (!useStates) {
            ApiCompatibilityHelper.setBackgroundColorDrawable(view, normalShapeDrawable);
        } else {
            StateListDrawable stateListDrawable = new StateListDrawable();

            GradientDrawable pressedShapeDrawable = new GradientDrawable();
            pressedShapeDrawable.setCornerRadius(view.getResources().getDimension(cornerRadiusDimenRes));
            pressedShapeDrawable.setColor(_darkenOrLightenColor(viewColor, true));

            // Focused is checked before pressed, and both use the darkened shape. The empty state
            // array comes last and matches any state, so it is the fallback after enabled.
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedShapeDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedShapeDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalShapeDrawable);
            stateListDrawable.addState(new int[]{}, normalShapeDrawable);
            ApiCompatibilityHelper.setBackgroundColorDrawable(view, stateListDrawable);
        }
    }


    public void roundCorners(View view, int backgroundColor) {
        roundCorners(view, backgroundColor, R.dimen.corner_radius_standard, false);
    }

    public void makeListViewScrollToPosition_WithDelay(final ListView listView, final int position, final int offsetFromTop, long scrollDelayInMillis) {
        // -1 is skipped. Otherwise the selection is applied after the delay on the list's UI
        // thread, placing the item offsetFromTop pixels below the list's top edge.
        if (position != -1) {
            listView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    listView.setSelectionFromTop(position, offsetFromTop);
                }
            }, scrollDelayInMillis);
        }
    }

    /**
     * To be used in the UI thread.
     *
     * @param fragmentManager the fragment manager to display the spinner on
     */
    public void showSpinner(FragmentManager fragmentManager) {
        ProgressDialogFragment progressDialog = getProgressDialog();
        // The fragment instance is shared, so a second show while it is already added is skipped.
        if (progressDialog.isAdded()) {
            return;
        }
        progressDialog.show(fragmentManager, "progressDialogFragment");
    }

    /**
     * To be used in the UI thread.
     */
    public void hideSpinner() {
        // Does nothing when showSpinner has never created the fragment.
        if (_progressDialog != null) {
            _progressDialog.dismiss();
        }
    }

    public ProgressDialogFragment getProgressDialog() {
        // Creates one fragment on first use and returns that same instance on every later call.
        if (_progressDialog == null) {
            _progressDialog = new ProgressDialogFragment();
        }
        return _progressDialog;
    }

    private int _darkenOrLightenColor(int color, boolean shouldDarken) {
        float[] hsv = new float[3];
        // hsv[2] is the value (brightness) component, in the range 0 to 1.
        Color.colorToHSV(color, hsv);

        // The following values may be changed to increase or decrease how dark/light the color will be
        float darkenLightColor = 0.8f;
        float lightenBrightColor = 1.5f;
        float maxValue = 1.0f;

        if (shouldDarken) {
            // Example: a value of 0.5 becomes 0.4 when darkened and 0.75 when lightened. A value
            // of 0.8 lightened would be 1.2 and is capped at 1.0. Black (value 0) stays black when
            // lightened.
            hsv[2] = Math.max(hsv[2] * darkenLightColor, 0f);
        } else {
            hsv[2] = Math.min(hsv[2] * lightenBrightColor, maxValue);
        }
        // Hue and saturation are kept. The single-argument HSVToColor returns a fully opaque
        // colour, so any alpha in the input is dropped.
        return Color.HSVToColor(hsv);
    }
}
