/*
 * Backs a grid of event memberships. It sorts the list it is given and hands each cell to a view
 * holder for binding. It also keeps an edit-mode flag that the holder reads to show or hide delete
 * buttons. Picasso is injected during construction so getView can pass it to every holder.
 */
package com.selsatix.pkk.ui.custom_widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.ui.activities.PkkBaseGraphActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class GridViewMembers$MemberListAdapter extends BaseAdapter {
    @Inject
    Picasso _picasso;

    private List<Membership> _items = new ArrayList<>();
    private boolean _enableEditMode = false;

    public GridViewMembers$MemberListAdapter(PkkBaseGraphActivity DIActivity, List<Membership> members) {
        // The caller's list is kept, not copied, so both the sort below and later removals also
        // change the caller's list. Membership must be Comparable for the sort.
        _items = members;
        Collections.sort(_items);
        // Fills _picasso, which getView passes to each holder.
        DIActivity.injectIntoGraph(this);
    }

    public Membership getMembership(int position) {
        return _items.get(position);
    }

    public void removeMembership(Membership membership) {
        // The guest is detached from the event before the row leaves the shown list.
        membership.removeGuestFromEvent();
        _items.remove(membership);
        // this reflects the removal of an object but does not persist.
        notifyDataSetChanged(); // this makes the UI reset.
    }

    @Override
    public int getCount() {
        return _items.size();
    }

    @Override
    public Object getItem(int position) {
        return getMembership(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so the ids shift after a removal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewMembers$MembershipGridViewHolder holder;
        // Recycled cells keep their holder in the view's tag, so inflation and view lookups happen
        // only for new cells.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_member_grid, parent, false);
            holder = new GridViewMembers$MembershipGridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridViewMembers$MembershipGridViewHolder) convertView.getTag();
        }
        holder.bindMembership(getMembership(position), this, _picasso, _enableEditMode);
        return holder.getParentView();
    }

    public boolean toggleEditMode() {
        // Flips the flag and redraws the visible cells so their delete buttons appear or vanish;
        // returns the new state.
        _enableEditMode = !_enableEditMode;
        notifyDataSetChanged();
        return _enableEditMode;
    }

}
