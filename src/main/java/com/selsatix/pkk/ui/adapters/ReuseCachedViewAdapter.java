package com.selsatix.pkk.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.adapters.viewholders.ViewHolder;

/**
 * A {@link BaseAdapter} that inflates an item {@link View} once, attaches a {@link ViewHolder} to it and
 * binds that holder to the current item each time the view is re-used.
 */

public abstract class ReuseCachedViewAdapter<T, V extends View, VH extends ViewHolder<V>> extends BaseAdapter {

    /**
     * The unchecked casts rely on convertView having come from this adapter's inflateItemView,
     * which ListView ensures per view type.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final V getView(int position, View convertView, ViewGroup parent) {
        // The holder is created once per inflated view and rebound on every reuse. The view
        // returned is the holder's, not necessarily convertView.
        if (convertView == null) {
            convertView = inflateItemView(LayoutInflater.from(parent.getContext()), position, parent);
            convertView.setTag(R.id.viewholder, createViewHolder((V) convertView));
        }
        ViewHolder<V> holder = (ViewHolder<V>) convertView.getTag(R.id.viewholder);
        holder.bind(getItem(position));
        return holder.getView();
    }

    /**
     * Inflate an instance of {@link View} for the item at {@code position}.
     *
     * @param inflater  The {@link LayoutInflater} to inflate the item view
     * @param position  The current position of this instance of {@link View}
     * @param container Used on inflating the view layout
     * @return {@code V} to be re-used for other items of this same type
     */
    public abstract V inflateItemView(LayoutInflater inflater, int position, ViewGroup container);

    /**
     * Creates an instance of {@link ViewHolder} with the {@link View} specified by {@code view}.
     * @param view Cached {@link View} to be bound to the {@link ViewHolder}
     * @return Instance of {@code VH}
     */
    public abstract VH createViewHolder(V view);

    @Override
    public abstract T getItem(int position);
}
