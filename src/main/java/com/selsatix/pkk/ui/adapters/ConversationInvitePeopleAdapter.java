/*
 * Backs a list of invite rows (headers, event members and imported contacts) loaded asynchronously
 * once, when the adapter is built. The constructor injects the view model, session and Picasso
 * from the activity's graph. It then subscribes to the view model's member-and-contact stream on
 * an IO thread and takes results on the main thread, where the list is replaced and the view
 * refreshed. The subscription goes into the caller's CompositeSubscription, so its owner decides
 * when loading stops. Until the first result arrives the list is null and the adapter reports zero
 * rows; each row's view type (0, 1 or 2) picks its layout and binder.
 */
package com.selsatix.pkk.ui.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.ui.activities.PkkBaseGraphActivity;
import com.selsatix.pkk.ui.adapters.viewholders.ContactImportSelectGuestViewHolder;
import com.selsatix.pkk.ui.adapters.viewholders.ConversationInviteMemberViewHolder;
import com.selsatix.pkk.ui.adapters.viewholders.ViewHolder;
import com.selsatix.pkk.ui.entities.ConversationInviteRow;
import com.selsatix.pkk.ui.viewmodels.ConversationInvitePeopleViewModel;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ConversationInvitePeopleAdapter extends BaseAdapter {
    @Inject ConversationInvitePeopleViewModel _viewModel;
    @Inject UserSession _userSession;
    @Inject Picasso _picasso;
    
    /**
     * Null until the first emission; getCount guards for that, and the other lookups are only
     * reached for positions below getCount.
     */
    List<ConversationInviteRow> _items;
    
    
    public ConversationInvitePeopleAdapter(PkkBaseGraphActivity parentActivity, CompositeSubscription subscriptions) {
        // Injection has to come first: the next statement reads _viewModel, which stays null until
        // the graph fills it.
        parentActivity.injectIntoGraph(this);
        
        // subscribeOn(io) keeps the load off the main thread, and observeOn(mainThread) is needed
        // because setItems changes adapter state and calls notifyDataSetChanged, which list views
        // expect on the UI thread.
        Subscription subscription = _viewModel.getMemberAndContacts(parentActivity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<List<ConversationInviteRow>>() {
                @Override
                public void call(List<ConversationInviteRow> conversationInviteRows) {
                    setItems(conversationInviteRows);
                }

                // Each emission replaces the whole list rather than appending, so a later emission
                // fully supersedes an earlier one; _items and notifyDataSetChanged here belong to
                // the enclosing adapter.
                public void setItems(List<ConversationInviteRow> items) {
                    _items = items;
                    notifyDataSetChanged();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Loading failed; the list stays as it is.
                    Log.e("ConversationInvitePeopleAdapter", "Could not load members and contacts", throwable);
                }
            });
        
        // Tying the subscription to the caller's composite means unsubscribing that composite
        // drops any result not yet delivered.
        subscriptions.add(subscription);
    }

    @Override
    public int getCount() {
        return _items != null ? _items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getRow(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id names a slot, not a particular member or contact, and
        // changes meaning after a reload.
        return i;
    }
    
    public ConversationInviteRow getRow(int position) {
        return _items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return _items.get(position).getViewType();
    }

    @Override
    public int getViewTypeCount() {
        // Has to cover every value getViewType returns (0 to 2), since the list view keeps one
        // recycle pool per type.
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ConversationInviteRow item = getRow(i);
        int itemViewType = getItemViewType(i);
        
        // A recycled convertView always comes from a row of the same view type, which is why each
        // branch can cast it or read its tag without checking its class.
        switch (itemViewType) {
            case 0: { // header
                // Header rows use the inflated view itself as a TextView with no holder; a
                // recycled header is reused as is and only its text changes.
                TextView header = (TextView) ((convertView == null) ? createItemView(viewGroup, itemViewType) : convertView);
                header.setText(item.header);

                return header;
            }

            case 1: { // member
                ViewHolder viewHolder;
                if (convertView != null) {
                    // A recycled member view carries the holder stored in its tag when it was
                    // first inflated, so binding skips the view lookups.
                    viewHolder = (ViewHolder)convertView.getTag();
                } else {
                    convertView = createItemView(viewGroup, itemViewType);
                    viewHolder = new ConversationInviteMemberViewHolder((RelativeLayout) convertView);
                    convertView.setTag(viewHolder);
                }

                // Member rows also get the session's current event, fetched again on every bind.
                viewHolder.bind(item, _userSession.getCurrentEvent(), _picasso);
            } break;

            case 2: { // imported contact
                ViewHolder viewHolder;
                if (convertView != null) {
                    viewHolder = (ViewHolder)convertView.getTag();
                }
                else {
                    convertView = createItemView(viewGroup, itemViewType);
                    viewHolder = new ContactImportSelectGuestViewHolder((RelativeLayout) convertView, false);
                    convertView.setTag(viewHolder);
                }

                // Contact rows bind only the row's contact, not the whole row.
                viewHolder.bind(item.getContact());
            } break;
        }

        return convertView;
    }
    
    @Override
    public boolean isEnabled(int position) {
        // header rows are not selectable
        return getRow(position).getViewType() != 0;
    }


    private static final int VIEW_TYPE_COUNT = 3;


    /**
     * Inflates the layout for one view type by resource id without attaching it, leaving the list
     * view to add it; a type outside 0 to 2 yields null.
     */
    private View createItemView(ViewGroup viewGroup, int itemViewType) {
        View result = null;

        switch (itemViewType) {
            case 0:
            {
                result = LayoutInflater.from(viewGroup.getContext()).inflate(2130903191, viewGroup, false);
            } break;

            case 1:
            {                
                result = LayoutInflater.from(viewGroup.getContext()).inflate(2130903192, viewGroup, false);
            } break;

            case 2:
            {
                result = LayoutInflater.from(viewGroup.getContext()).inflate(2130903190, viewGroup, false);
            } break;
        }

        return result;
    }
}
