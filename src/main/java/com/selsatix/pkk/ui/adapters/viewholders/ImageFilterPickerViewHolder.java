/*
 * Shows one image filter in a RecyclerView picker and reports taps. bind sets the filter's display
 * name, shows or hides the selection marker, and loads the filter's icon resource into the preview
 * through Picasso. The holder registers itself as the item view's click listener and passes the
 * item's position to the listener given at construction.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatix.pkk.entities.PkkImageFilter;
import com.squareup.picasso.Picasso;

public class ImageFilterPickerViewHolder extends RecyclerView.ViewHolder
    implements android.view.View.OnClickListener
{
    TextView _filterName;
    View _isSelected;
    ImageView _preview;
    private ImageFilterPickerViewHolder$IImageFilterPickerClickListener _listener;

    public ImageFilterPickerViewHolder(View itemView, ImageFilterPickerViewHolder$IImageFilterPickerClickListener listener)
    {
        super(itemView);
        ButterKnife.inject(this, itemView);
        _listener = listener;
        itemView.setOnClickListener(this);
    }

    public void bind(Picasso picasso, PkkImageFilter filter, boolean selected)
    {
        _filterName.setText(filter.getDisplayName(_filterName.getContext()));
        View view = _isSelected;
        int visibility;
        // 0 is View.VISIBLE and 4 is View.INVISIBLE; an invisible marker keeps its space, so the
        // row's layout does not shift when the selection changes.
        if (selected)
            visibility = 0;
        else
            visibility = 4;
        view.setVisibility(visibility);
        picasso.load(filter.getIconResource()).into(_preview);
    }

    @Override
    public void onClick(View view)
    {
        // The position is read at click time, not at bind time, so it tracks the item after moves.
        _listener.onFilterClicked(getPosition());
    }
}
