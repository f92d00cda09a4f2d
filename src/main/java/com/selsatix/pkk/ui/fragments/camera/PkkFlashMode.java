/*
 * Maps the three camera flash modes (off, auto, on) to button drawables and to name keys, and
 * narrows a camera's supported flash modes to those three. The lookups ignore case, but the
 * filtering matches exactly.
 */
package com.selsatix.pkk.ui.fragments.camera;

import android.hardware.Camera.Parameters;

import com.selsatix.pkk.R;
import com.selsatix.pkk.utils.CoreNullnessUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PkkFlashMode {

    public String flashModeString;
    public int drawableResId;

    /**
     * Only membership matters here; the order of the result follows the camera's own list.
     */
    private static final List<String> _permittedFlashModes;

    static {
        _permittedFlashModes = Collections.unmodifiableList(Arrays.asList(
                Parameters.FLASH_MODE_OFF, Parameters.FLASH_MODE_AUTO, Parameters.FLASH_MODE_ON
        ));
    }

    public static int getDrawableResId(String flashMode) {
        // resource returned when the flash mode is missing or unknown
        if (CoreNullnessUtils.isNullOrEmpty(flashMode)) {
            return 2131230776;
        }
        if (Parameters.FLASH_MODE_OFF.equalsIgnoreCase(flashMode)) {
            return R.drawable.xcf1_button_flash_off_selector;
        }
        if (Parameters.FLASH_MODE_AUTO.equalsIgnoreCase(flashMode)) {
            return R.drawable.xcf1_button_flash_auto_selector;
        }
        if (Parameters.FLASH_MODE_ON.equalsIgnoreCase(flashMode)) {
            return R.drawable.xcf1_button_flash_on_selector;
        }
        return 2131230776;
    }

    public static List<String> getPermittedFlashModes(List<String> modesSupportedByCamera) {
        List<String> validModes = new ArrayList<>(_permittedFlashModes.size());
        // Null or empty input yields {off}, so callers always get at least one mode.
        if (CoreNullnessUtils.isNullOrEmpty(modesSupportedByCamera)) {
            validModes.add(Parameters.FLASH_MODE_OFF);
            return validModes;
        }

        //filter out unsupported modes
        for (String mode : modesSupportedByCamera) {
            // contains uses exact equals, so a mode reported in different letter case is dropped.
            if (_permittedFlashModes.contains(mode)) {
                validModes.add(mode);
            }
        }

        // A camera with none of the permitted modes (only torch, say) also gets only "off".
        if (validModes.isEmpty()) {
            validModes.add(Parameters.FLASH_MODE_OFF);
        }

        // An off in first place is swapped with the last entry, e.g. {off, auto, on} becomes {on,
        // auto, off}. A lone {off} stays as is, and an off elsewhere is not moved.
        if (Parameters.FLASH_MODE_OFF.equalsIgnoreCase(validModes.get(0))) {
            Collections.swap(validModes, 0, validModes.size() - 1);
        }

        return validModes;
    }

    public static String getFlashModeStringName(String flashMode) {
        // Returns fixed key strings, not the mode values themselves; null or empty input gives the
        // empty string.
        String s = "";
        if (CoreNullnessUtils.isNullOrEmpty(flashMode)) {
            return s;
        }

        if (Parameters.FLASH_MODE_OFF.equalsIgnoreCase(flashMode)) {
            return "flash_mode_off";
        }
        if (Parameters.FLASH_MODE_AUTO.equalsIgnoreCase(flashMode)) {
            return "flash_mode_auto";
        }
        if (Parameters.FLASH_MODE_ON.equalsIgnoreCase(flashMode)) {
            return "flash_mode_on";
        }
        return "flash_mode_unidentified";
    }

} /** end class **/
