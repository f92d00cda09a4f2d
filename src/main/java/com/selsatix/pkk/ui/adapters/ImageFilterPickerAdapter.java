/*
 * Lists the filters supplied by the image processor in a RecyclerView and tracks which single
 * position is selected. A tap on a row records its position, asks the view model to apply that
 * filter's type using the shared subscriptions, and redraws all rows so that only the newly
 * selected one is bound as selected.
 */
package com.selsatix.pkk.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.PkkImageFilter;
import com.selsatix.pkk.entities.ProcessImageWithPkkFilters;
import com.selsatix.pkk.ui.adapters.viewholders.ImageFilterPickerViewHolder;
import com.selsatix.pkk.ui.adapters.viewholders.ImageFilterPickerViewHolder$IImageFilterPickerClickListener;
import com.selsatix.pkk.ui.viewmodels.Photobooth3FiltersViewModel;
import com.squareup.picasso.Picasso;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class ImageFilterPickerAdapter extends RecyclerView.Adapter<ImageFilterPickerViewHolder>
{

    final Photobooth3FiltersViewModel _vm;
    List<PkkImageFilter> _filterList;
    private final Picasso _picasso;
    int _selectedFilterPosition;
    CompositeSubscription _subscriptions;

    public ImageFilterPickerAdapter(Photobooth3FiltersViewModel vm, CompositeSubscription subscriptions,
                                    ProcessImageWithPkkFilters imageProcessorWithPkkFilters, Picasso picasso)
    {
        // The first filter starts out selected.
        _selectedFilterPosition = 0;
        _vm = vm;
        _picasso = picasso;
        _subscriptions = subscriptions;
        // The filter list is read once here; getItemCount and each click index into it.
        _filterList = imageProcessorWithPkkFilters.getFilterList();
    }

    @Override
    public ImageFilterPickerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {
        View listRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_image_filter_picker_item, parent, false);
        // A listener is created for each view holder and captures parent so the view model gets a
        // Context.
        ImageFilterPickerViewHolder$IImageFilterPickerClickListener filterClickListener = new ImageFilterPickerViewHolder$IImageFilterPickerClickListener() {
            @Override
            public void onFilterClicked(int position)
            {
                _selectedFilterPosition = position;
                PkkImageFilter filter = _filterList.get(position);
                _vm.onImageFilterSelected(parent.getContext(), _subscriptions, filter.getFilterType());
                // Redrawing every row clears the mark on the previously selected row and sets it
                // on the new one.
                notifyDataSetChanged();
            }
        };
        return new ImageFilterPickerViewHolder(listRow, filterClickListener);
    }


    @Override
    public void onBindViewHolder(ImageFilterPickerViewHolder holder, int position) {
        // Only the row whose position equals _selectedFilterPosition is bound with the selected
        // flag set.
        holder.bind(_picasso, _filterList.get(position), _selectedFilterPosition == position);
    }

    @Override
    public int getItemCount() {
        return _filterList.size();
    }
}
