/*
 * Feeds a chat list: loadMessages swaps in a conversation's messages, addMessage appends one, and
 * each call asks the list to redraw. getItemViewType sorts each message into one of five row kinds
 * by whether it is an FYI, whether the session user wrote it and whether it is an image. getView
 * inflates the matching layout once, attaches a view holder to it under R.id.viewholder, and
 * rebinds that holder each time the view is reused. The injected session, Picasso and UiUtils are
 * passed on to the holders, so injection in the constructor has to finish before any row is drawn.
 */
package com.selsatix.pkk.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Conversation;
import com.selsatix.pkk.model.db.data.Message;
import com.selsatix.pkk.ui.activities.MessagingActivity;
import com.selsatix.pkk.ui.adapters.viewholders.MessageFyiViewHolder;
import com.selsatix.pkk.ui.adapters.viewholders.MessageOtherViewHolder;
import com.selsatix.pkk.ui.adapters.viewholders.MessageThisUserViewHolder;
import com.selsatix.pkk.ui.viewmodels.MessagePresentationModel;
import com.selsatix.pkk.utils.UiUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class MessagesAdapter extends BaseAdapter {

    /**
     * The five type constants run from 0 to 4, since the list view needs type ids below
     * getViewTypeCount.
     */
    public static final int ITEM_VIEW_TYPE_COUNT = 5;
    public static final int ITEM_VIEW_TYPE_MESSAGE_OTHER_USER = 0;
    public static final int ITEM_VIEW_TYPE_MESSAGE_FYI = 1;
    public static final int ITEM_VIEW_TYPE_MESSAGE_THIS_USER = 2;
    public static final int ITEM_VIEW_TYPE_MESSAGE_OTHER_USER_IMG = 3;
    public static final int ITEM_VIEW_TYPE_MESSAGE_THIS_USER_IMG = 4;
    /**
     * This is null until loadMessages first runs, and addMessage and getCount read it without a
     * check, so loadMessages has to be called first.
     */
    private List<Message> _messages;
    @Inject
    UserSession _userSession;
    @Inject
    Picasso _picasso;
    @Inject
    UiUtils _ui;

    public MessagesAdapter(MessagingActivity context) {
        // Hands this adapter to the activity's inject method, which is where the @Inject fields
        // get their values.
        context.inject(this);
    }

    public void addMessage(Message m) {
        _messages.add(m);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list with the conversation's messages rather than merging into it. A
     * conversation not stored yet (null) has none.
     */
    public void loadMessages(Conversation c) {
        _messages = c == null ? new ArrayList<Message>() : c.findAllMessagesAsList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // Hides the whole chat when it holds no real messages, and the loop stops at the first
        // non-FYI message. For [fyi, text] it stops on the second item and returns 2; for [fyi,
        // fyi] or an empty list the flag stays true and the count is 0.
        boolean isAllMessageFyis = true;
        for (Iterator<Message> msgIterator = _messages.iterator(); isAllMessageFyis && msgIterator.hasNext(); ) {
            isAllMessageFyis = msgIterator.next().isFyiMessage();
        }

        return isAllMessageFyis
                ? 0
                : _messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessageAt(position);
    }

    public Message getMessageAt(int position) {
        return _messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not stay with a message when rows are inserted.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        Message msg = getMessageAt(position);
        int viewTypeMessage;
        // Every FYI message takes this one row kind, whatever its author or content.
        if (msg.isFyiMessage()) {
            viewTypeMessage =
                    ITEM_VIEW_TYPE_MESSAGE_FYI;
        }
        else {
            MessagePresentationModel vm = new MessagePresentationModel(msg,
                    _userSession);
            // Author is checked first, then image: a photo sent by the session user gives 4
            // (THIS_USER_IMG), and a text from someone else gives 0.
            viewTypeMessage = vm.isThisUserAuthor()
                    ? msg.isImage()
                    ? ITEM_VIEW_TYPE_MESSAGE_THIS_USER_IMG
                    : ITEM_VIEW_TYPE_MESSAGE_THIS_USER
                    : msg.isImage()
                    ? ITEM_VIEW_TYPE_MESSAGE_OTHER_USER_IMG
                    : ITEM_VIEW_TYPE_MESSAGE_OTHER_USER;
        }

        return viewTypeMessage;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_VIEW_TYPE_COUNT;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row is enabled, so none acts as a clickable list item.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = null;

        int viewType = getItemViewType(position);

        // The plain and image variants for one author share a holder class but use different
        // layouts. A recycled convertView comes from the same view type, so it already has the
        // right layout and holder.
        switch (viewType) {
            case ITEM_VIEW_TYPE_MESSAGE_OTHER_USER:
            case ITEM_VIEW_TYPE_MESSAGE_OTHER_USER_IMG:
                if (convertView == null) {
                    v = ITEM_VIEW_TYPE_MESSAGE_OTHER_USER_IMG == viewType
                            ? LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.view_message_other_img, parent,
                            false)
                            : LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.view_message_other, parent,
                            false);
                    v.setTag(R.id.viewholder,
                            new MessageOtherViewHolder(v, _ui));
                }
                else {
                    v = convertView;
                }

                MessageOtherViewHolder holder = (MessageOtherViewHolder) v
                        .getTag(R.id.viewholder);
                holder.bind(getMessageAt(position), _userSession, _picasso);
                // The holder's container, not v itself, is the view handed back to the list.
                v = holder.getContainer();
                break;
            case ITEM_VIEW_TYPE_MESSAGE_FYI:
                if (convertView == null) {
                    v = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.view_message_fyi, parent, false);
                    v.setTag(R.id.viewholder,
                            new MessageFyiViewHolder(v));
                }
                else {
                    v = convertView;
                }
                MessageFyiViewHolder fyiHolder = (MessageFyiViewHolder) v
                        .getTag(R.id.viewholder);
                fyiHolder.bind(getMessageAt(position));
                v = fyiHolder.getContainer();
                break;
            // Covers THIS_USER and THIS_USER_IMG, the two type ids left over.
            default:
                if (convertView == null) {
                    v = ITEM_VIEW_TYPE_MESSAGE_THIS_USER_IMG == viewType
                            ? LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.view_message_this_img, parent,
                            false)
                            : LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.view_message_this, parent,
                            false);
                    v.setTag(R.id.viewholder,
                            new MessageThisUserViewHolder(v, _ui));
                }
                else {
                    v = convertView;
                }
                MessageThisUserViewHolder thisHolder = (MessageThisUserViewHolder) v
                        .getTag(R.id.viewholder);
                thisHolder.bind(getMessageAt(position), _userSession, _picasso);
                v = thisHolder.getContainer();
                break;
        }

        return v;
    }
}
