/*
 * Lets the user pick and unpick grid cells and keeps the picked images in the order they were
 * picked. A picked cell is drawn half transparent.
 */
package com.selsatix.pkk.ui.adapters;

import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.ui.custom_widgets.core.SquareGridImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * An image grid whose cells can be picked; picked cells are dimmed.
 */
public class ImageGridPickerAdapter extends ImageGridBaseAdapter {

    private final List<ImageDataSource> _picked = new ArrayList<>();

    public ImageGridPickerAdapter(List<ImageDataSource> images) {
        super(images);
    }

    public void togglePicked(int position) {
        ImageDataSource image = getItem(position);
        // remove returns false when the image was not picked, and then it is added, so one call
        // toggles it.
        if (!_picked.remove(image))
            _picked.add(image);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so it changes with later toggles.
     */
    public List<ImageDataSource> getPicked() {
        return _picked;
    }

    @Override
    protected void bindCell(int position, SquareGridImageView cell) {
        // Set on every bind, so a recycled cell never keeps another image's dimming.
        cell.setAlpha(_picked.contains(getItem(position)) ? 0.5f : 1f);
    }
}
