package com.commonsware.cwac.camera;

import android.hardware.Camera;

/**
 * A stand-in for cwac-camera's CameraUtils (not the real library). The stand-in camera supports
 * the preview sizes below; the best one is the one whose aspect ratio is nearest the space's.
 */
public class CameraUtils {

    static final int[][] PREVIEW_SIZES = {{640, 480}, {1280, 720}};

    public static Camera.Size getBestAspectPreviewSize(int displayOrientation, int width, int height,
                                                       Camera.Parameters parameters) {
        // Sizes are in sensor terms (landscape); a portrait display turns the space first.
        double target = (displayOrientation == 90 || displayOrientation == 270)
                ? (double) height / width : (double) width / height;
        int[] best = PREVIEW_SIZES[0];
        for (int[] size : PREVIEW_SIZES) {
            if (Math.abs((double) size[0] / size[1] - target) < Math.abs((double) best[0] / best[1] - target))
                best = size;
        }
        return newSize(best[0], best[1]);
    }

    /** Camera.Size is an inner class of Camera; the stand-in has no Camera to build it from. */
    static Camera.Size newSize(int width, int height) {
        try {
            java.lang.reflect.Constructor<Camera.Size> ctor =
                    Camera.Size.class.getDeclaredConstructor(Camera.class, int.class, int.class);
            ctor.setAccessible(true);
            return ctor.newInstance(null, width, height);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
