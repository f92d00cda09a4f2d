/*
 * Mutable state of one photobooth session: the chosen layout, progress flags, the original picture
 * paths with optional filtered copies, and a frame-rate seekbar value. applyFilter replaces the
 * filtered paths and sets the filter type, and resetFilter and clearPaths undo this.
 * getEffectivePaths chooses which list callers should use. The seekbar value is turned into a
 * shutter factor and a label for display.
 */
package com.selsatix.pkk.pojos;

import com.selsatix.pkk.utils.CoreNullnessUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoboothState {

    public static final int FRAMERATE_SEEKBAR_DEFAULT = 50;
    public static final int FRAMERATE_SEEKBAR_MAX = 100;

    public PHOTOBOOTH_LAYOUT layoutChosen;
    public boolean photoboothShutterClicked = false; //is photobooth shutter clicked?
    public boolean filterScreenReached = false;
    public int lastThumbnailPosition = 0;
    public String finalImgPath;
    public int pkkImageFilterType = 0;

    /**
     * Both lists are final and getOrgPhotoboothPaths returns the live list, so a caller's changes
     * alter this state.
     */
    private final List<String> _pathsToOrgPhotoboothPics = new ArrayList<>();
    private final List<String> _photoboothImageWithFilterFilePaths = new ArrayList<>();

    public int seekbarFramerateValue = FRAMERATE_SEEKBAR_DEFAULT;

    public List<String> getOrgPhotoboothPaths() {
        return _pathsToOrgPhotoboothPics;
    }

    // Filtered paths are used only when a filter is set and one exists for every original picture
    public List<String> getEffectivePaths() {
        if (pkkImageFilterType != 0 && CoreNullnessUtils.isNotNullOrEmpty(_photoboothImageWithFilterFilePaths) && _photoboothImageWithFilterFilePaths.size() == _pathsToOrgPhotoboothPics.size())
            return _photoboothImageWithFilterFilePaths;
        else
            return _pathsToOrgPhotoboothPics;
    }

    public void addOrgPath(String path) {
        _pathsToOrgPhotoboothPics.add(path);
    }

    public void applyFilter(List<File> files, int pkkImageFilterType) {
        // Clearing first keeps paths from an earlier filter from piling up.
        resetFilter();
        this.pkkImageFilterType = pkkImageFilterType;
        // The type is set even when files is empty; getEffectivePaths then still returns the
        // originals.
        for (File f : files)
            _photoboothImageWithFilterFilePaths.add(f.getAbsolutePath());
    }

    public void clearPaths() {
        _pathsToOrgPhotoboothPics.clear();
        resetFilter();
    }

    public void resetFilter() {
        pkkImageFilterType = 0;
        _photoboothImageWithFilterFilePaths.clear();
    }

    public double getShutterFactor() {
        // Example: the default 50 gives 1 - 0.45 = 0.55, the maximum 100 gives 0.1, and 0 gives
        // 1.0.
        return 1.0 - seekbarFramerateValue * 0.009;
    }

    public String getShutterSpeedLabel() {
        // The default value yields "1/0.55"; the default locale decides the decimal separator.
        return String.format("1/%.2f", getShutterFactor());
    }

    public String getLayoutName() {
        // A null layoutChosen makes the switch throw a NullPointerException; DEFAULT falls through
        // to "photo".
        switch (layoutChosen) {
            case SLIDESHOW:
                return "photobooth_slideshow";
            case GRID:
                return "photobooth_grid";
            case STRIP:
                return "photobooth_strip";
        }
        return "photo";
    }

    public static enum PHOTOBOOTH_LAYOUT {
        SLIDESHOW, GRID, STRIP, DEFAULT
    }
}
