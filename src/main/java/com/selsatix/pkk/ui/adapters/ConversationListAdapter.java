/*
 * Lists a user's conversations followed by suggested placeholder conversations for common group
 * titles the user does not have yet. setConversations appends the suggestions to the given list,
 * and each row's isSuggested flag picks between the regular and the placeholder view holder. The
 * session decides the suggestion titles (admins of the current event get a longer set), and it
 * also feeds, together with the post-sync flag, how regular rows are bound. _conversations starts
 * null, so setConversations has to run before the list asks for its count.
 */
package com.selsatix.pkk.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Conversation;
import com.selsatix.pkk.model.db.data.Conversation.ConversationBuilder;
import com.selsatix.pkk.ui.activities.MessagingActivity;
import com.selsatix.pkk.ui.adapters.viewholders.ConversationPhantomViewHolder;
import com.selsatix.pkk.ui.adapters.viewholders.ConversationViewHolder;
import com.selsatix.pkk.utils.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class ConversationListAdapter extends BaseAdapter {

    @Inject UiUtils _ui;
    @Inject UserSession _userSession;
    /**
     * Passed to every regular row's bind; the constructor always overwrites the true default.
     */
    private boolean _isPostSync = true;
    private List<Conversation> _conversations;

    public ConversationListAdapter(MessagingActivity activity, boolean isPostSync) {
        super();

        // Fills _ui and _userSession; buildSuggestedConversations reads the session, so injection
        // has to precede setConversations.
        activity.injectIntoGraph(this);
        _isPostSync = isPostSync;
    }

    public void setConversations(List<Conversation> conversations) {
        // Keeps the caller's list and appends to it in place, so the caller's own list gains the
        // suggestions too and has to be modifiable.
        _conversations = conversations;
        _conversations.addAll(buildSuggestedConversations(conversations));
    }

    @Override
    public int getCount() {
        return _conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return getConversation(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static final int ITEM_VIEW_TYPE_CONVERSATION = 0;
    private static final int ITEM_VIEW_TYPE_PHANTOM_CONVERSATION = 1;
    private static final int ITEM_VIEW_TYPE_COUNT = 2;

    @Override
    public int getItemViewType(int position) {
        return (getConversation(position).isSuggested) ? ITEM_VIEW_TYPE_PHANTOM_CONVERSATION : ITEM_VIEW_TYPE_CONVERSATION;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 1 is ITEM_VIEW_TYPE_PHANTOM_CONVERSATION, the type of suggested rows.
        if (1 == getItemViewType(position)) {
            if (null == convertView) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(2130903194, parent, false);
                // The holder is stored under a keyed tag, so it has to be read back with the same
                // key below.
                convertView.setTag(2131296276, new ConversationPhantomViewHolder(convertView));
            }

            ConversationPhantomViewHolder conversationViewHolder = (ConversationPhantomViewHolder) convertView.getTag(2131296276);
            conversationViewHolder.bindConversation(getConversation(position), _ui);

            return conversationViewHolder.getParentView();
        } else {
            if (null == convertView) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(2130903193, parent, false);
                convertView.setTag(2131296276, new ConversationViewHolder(convertView));
            }

            ConversationViewHolder conversationViewHolder = (ConversationViewHolder) convertView.getTag(2131296276);
            conversationViewHolder.bind(_userSession, getConversation(position), _ui, _isPostSync);

            return conversationViewHolder.getParentView();
        }
    }

    public Conversation getConversation(int position) {
        return _conversations.get(position);
    }

    /**
     * Example: a non-admin with conversations titled "Family" and "Work" gets one suggestion,
     * "Friends", because removeAll drops every title equal to an existing one, so matching is
     * exact and case-sensitive.
     */
    private List<Conversation> buildSuggestedConversations(List<Conversation> conversations) {
        List<String> conversationTitles = new ArrayList<>();
        for(Conversation c : conversations) {
            conversationTitles.add(c.getTitle());
        }

        ArrayList<String> phantomTitles = new ArrayList<>();

        if (_userSession.isUserAdminOfCurrentEvent()) {
            phantomTitles.addAll(Arrays.asList("Bridesmaids", "Groomsmen", "Family", "Vendors"));
        } else {
            phantomTitles.addAll(Arrays.asList("Friends", "Family"));
        }


        // only suggest titles that no existing conversation uses
        phantomTitles.removeAll(conversationTitles);

        List<Conversation> phantomConversations = new ArrayList<>();
        for (String title : phantomTitles) {
            // Each suggestion carries the "Phantom" builder argument, the chosen title and the
            // suggested flag that getItemViewType checks.
            phantomConversations.add(new ConversationBuilder("Phantom")
                    .withTitle(title)
                    .makeSuggested()
                    .build());
        }

        return phantomConversations;
    }
}
