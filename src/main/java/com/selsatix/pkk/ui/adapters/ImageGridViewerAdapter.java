package com.selsatix.pkk.ui.adapters;

import com.selsatix.pkk.entities.ImageDataSource;

import java.util.List;

/**
 * An image grid that only shows its images.
 */
public class ImageGridViewerAdapter extends ImageGridBaseAdapter {

    public ImageGridViewerAdapter(List<ImageDataSource> images) {
        super(images);
    }
}
