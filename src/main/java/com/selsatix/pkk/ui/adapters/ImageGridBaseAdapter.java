/*
 * Base for grids of square image cells. Each cell loads its ImageDataSource through the injected
 * Picasso, and subclasses style a cell afterwards through bindCell.
 */
package com.selsatix.pkk.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.ui.custom_widgets.core.SquareGridImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

/**
 * A grid of square cells, one per image, loaded through the injected Picasso.
 */
public abstract class ImageGridBaseAdapter extends BaseAdapter {

    /**
     * Nothing in this class injects itself, so whoever creates the adapter must inject it before
     * the first getView.
     */
    @Inject Picasso _picasso;

    protected final List<ImageDataSource> _images;

    protected ImageGridBaseAdapter(List<ImageDataSource> images) {
        _images = images;
    }

    @Override
    public int getCount() {
        return _images.size();
    }

    @Override
    public ImageDataSource getItem(int position) {
        return _images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SquareGridImageView cell = convertView != null ? (SquareGridImageView) convertView
                : new SquareGridImageView(parent.getContext());
        // fit() waits until the cell has its size, and centerCrop fills the square without
        // stretching.
        getItem(position).createRequest(_picasso).fit().centerCrop().into(cell);
        // Runs after the load starts, so a subclass can style the cell on every bind, recycled
        // ones included. The picker's dimming works this way.
        bindCell(position, cell);
        return cell;
    }

    /** Called after a cell gets its image. */
    protected void bindCell(int position, SquareGridImageView cell) {
    }
}
