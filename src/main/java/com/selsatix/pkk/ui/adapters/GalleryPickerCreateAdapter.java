/*
 * Shows the gallery picker manager's photos as a grid of square thumbnails and marks each selected
 * one with a highlight and a check mark. The adapter holds no list of its own: count and items are
 * read from the manager on every call, so changes there appear after the next refresh. Each
 * inflated cell gets one holder, which rebinds when the cell is recycled and loads the image
 * through the Picasso instance passed in.
 */
package com.selsatix.pkk.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.selsatix.pkk.entities.GalleryPhotoTranslator;
import com.selsatix.pkk.entities.GalleryPickerManager;
import com.selsatix.pkk.ui.custom_widgets.core.SquareGridImageView;
import com.squareup.picasso.Picasso;

public class GalleryPickerCreateAdapter extends BaseAdapter {

    public static final int GALLERY_ITEM_TYPE_EXT_PICKER = 0;
    public static final int GALLERY_ITEM_TYPE_PICTURE = 1;

    public static final int GALLERY_ITEM_TYPE_COUNT = 2;

    // region Instance Variables

    Picasso _picasso;

    private GalleryPickerManager _galleryPickerManager;



    // endregion

    public GalleryPickerCreateAdapter(GalleryPickerManager galleryPickerManager, Picasso picasso) {
        this._galleryPickerManager = galleryPickerManager;
        this._picasso = picasso;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        // Position 0 is reported as its own type, so the list recycles its view apart from the
        // others; every other position shares the picture type.
        switch(position) {
            case 0:
                itemViewType = GALLERY_ITEM_TYPE_EXT_PICKER;
                break;

            default:
                itemViewType = GALLERY_ITEM_TYPE_PICTURE;
                break;
        }

        return itemViewType;
    }

    @Override
    public int getViewTypeCount() {
        return GALLERY_ITEM_TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return _galleryPickerManager.getGalleryPhotoItems().size();
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    public GalleryPhotoTranslator.GalleryPhotoItem getPhoto(int position) {
        return _galleryPickerManager.getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(2130903202, parent, false);
            // The holder goes into the view's tag so that recycled cells skip the ButterKnife
            // lookups.
            convertView.setTag(new PostCreateGalleryItemViewHolder(convertView));
        }

        PostCreateGalleryItemViewHolder itemViewHolder = (PostCreateGalleryItemViewHolder) convertView.getTag();
        itemViewHolder.bind(getPhoto(position));

        return convertView;
    }

    // region Helpers

    class PostCreateGalleryItemViewHolder {
        SquareGridImageView _squaredImage;
        View _bgSelectedState;
        ImageView _checkMark;

        public PostCreateGalleryItemViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        /**
         * Both selection views are set in either branch because a recycled cell still shows the
         * visibility left by its previous photo.
         */
        public void bind(GalleryPhotoTranslator.GalleryPhotoItem galleryPhotoItem) {

            if (galleryPhotoItem.isSelected()) {
                _bgSelectedState.setVisibility(View.VISIBLE);
                _checkMark.setVisibility(View.VISIBLE);
            } else {
                _bgSelectedState.setVisibility(View.GONE);
                _checkMark.setVisibility(View.GONE);
            }

            // fit() sizes the request to the image view's measured size and centerCrop fills the
            // square by cropping; when into reuses the same view, Picasso cancels that view's
            // earlier request, so a recycled cell does not end up with a stale image.
            galleryPhotoItem.getSource().createRequest(_picasso)
                    .placeholder(2131230758)
                    .centerCrop()
                    .fit()
                    .into(_squaredImage);
        }
    }

    // endregion

}
