/*
 * Lists the current user's visible conversations for the current event and reacts to events on
 * scopedBus. onResume registers on the bus and starts a query on a new thread; its result arrives
 * on the main thread, where InternalObservable builds a fresh ConversationListAdapter and sets it
 * on the list. onPause unregisters and cancels pending queries. A sync is requested when the
 * activity is created and on each push notification, and each finished sync reloads the list with
 * postSync set to true. The custom action bar offers a close button and a new-group button.
 */
package com.selsatix.pkk.ui.fragments;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.gcm.PkkGcmBroadcastReceiver.PushNotificationEvent;
import com.selsatix.pkk.model.db.data.Conversation;
import com.selsatix.pkk.services.SyncIntentService.SyncFinishedEvent;
import com.selsatix.pkk.sync.SyncServiceHelper;
import com.selsatix.pkk.ui.activities.MessagingActivity;
import com.selsatix.pkk.ui.activities.MessagingActivity.OnActionBarMenu2ClickedEvent;
import com.selsatix.pkk.ui.activities.PkkBaseActivity;
import com.selsatix.pkk.ui.adapters.ConversationListAdapter;
import com.selsatix.pkk.ui.custom_widgets.core.ActionBarViewHolder;
import com.selsatix.pkk.ui.viewmodels.MessagingPresentationModel;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.selsatix.pkk.utils.UiUtils;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class ConversationListFragment extends PkkBaseGraphFragment {
    @Inject UserSession _userSession;
    @Inject UiUtils _uiUtils;
    /**
     * Filled by ButterKnife.inject in onCreateView and read when query results arrive.
     */
    ListView _conversationList;

    public static final String FRAGTAG_CONVERSATION_LIST = "ConversationListFragment";
    /**
     * clear() unsubscribes everything added so far but leaves the composite usable, so each resume
     * can add new queries to it.
     */
    private CompositeSubscription _subscriptions = new CompositeSubscription();

    @Override
    public void onResume() {
        super.onResume();
        scopedBus.register(this);
        loadConversations(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        scopedBus.unregister(this);
        // Cancels queries still running, so no adapter is set on the list while the fragment is
        // paused.
        _subscriptions.clear();
    }

    /**
     * Inner, not static, because it reads the fragment's activity and list view; postSync is false
     * for loads from onResume and true for loads after a sync.
     */
    private class InternalObservable implements Observer<List<Conversation>> {

        private boolean postSync;
        private InternalObservable(boolean postSync) {
            this.postSync = postSync;
        }

        @Override
        public void onCompleted() {}

        @Override
        public void onError(Throwable e) {
            // The error is only logged and the list keeps whatever adapter it had.
            Timber.e(e, "Error when retrieving user's conversation list");
        }

        @Override
        public void onNext(List<Conversation> conversations) {
            showConversations(conversations);
        }

        public void showConversations(List<Conversation> conversations) {
            // Each result replaces the whole adapter; the host activity must be a
            // MessagingActivity or the cast throws.
            ConversationListAdapter adapter = new ConversationListAdapter((MessagingActivity) getPkkActivity(), postSync);
            adapter.setConversations(conversations);
            _conversationList.setAdapter(adapter);
        }
    }

    @Subscribe
    public void onSyncFinished(SyncFinishedEvent ev) {
        // This method is called every time a sync process finishes.
        // The local conversations are re-queried to see if anything's new.
        MessagingActivity mma = (MessagingActivity) getPkkActivity();
        MessagingPresentationModel mpm = ((MessagingActivity) getPkkActivity()).mpm;
        loadConversations(true);

        // If the presentation model reports a pending request or a just-joined conversation, the
        // host opens that conversation by its ident code.
        if (mpm.shouldShowConversationOrMessageRequest() || mpm.wasJustJoinedToConversation())
            mma.openConversation(mpm.getConversationIdentCode(), false);
    }

    @Subscribe
    public void onCloseButtonClicked(PkkBaseActivity.OnCloseClickedFromInnerFragmentEvent ev) {
        // The close event finishes the whole host activity; the null check covers a fragment
        // already detached.
        if (getPkkActivity() != null)
            getPkkActivity().finish();
    }

    @Subscribe
    public void onActionBarMenu2Clicked(OnActionBarMenu2ClickedEvent ev) {
        if (getPkkActivity() != null)
            ((MessagingActivity) getPkkActivity()).startNewGroup();

        // The click is tracked even when no activity is attached.
        PkkTracker.trackClick("new_group_button", null, null, -1, "xcf_messaging");
    }

    @Subscribe
    public void onPushNotificationEventReceived(PushNotificationEvent ev) {
        // No reload happens here; the list reloads when a SyncFinishedEvent reaches
        // onSyncFinished.
        new SyncServiceHelper(getPkkActivity()).requestSync(false, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The sync runs once per activity creation, while onResume only re-reads local data.
        new SyncServiceHelper(getPkkActivity()).requestSync(false, null);
        setupActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    private void setupActionBar() {
        // Both early returns leave the action bar untouched when there is no activity or no action
        // bar.
        if (getPkkActivity() == null)
            return;

        ActionBar actionBar = getPkkActivity().getActionBar();
        if (actionBar == null)
            return;

        actionBar.setCustomView(2130903052);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // The holder gets scopedBus, the same bus this fragment registers on in onResume.
        ActionBarViewHolder holder = new ActionBarViewHolder(actionBar, scopedBus);
        holder.setTitleFromResource(R.string.conversations_SectionTitle, R.color.pkkBlue);
        holder.setMenu1Icon(R.drawable.ic_close, ColorFilterCache.getGray2ColorFilter());
        holder.styleMenu2Button(true, _uiUtils);
    }

    /**
     * The subscription is kept in _subscriptions, which onPause clears.
     */
    private void loadConversations(boolean postSync) {
        // results are delivered on the main thread
        _subscriptions.add( Conversation.getVisibleConversations(_userSession.getCurrentUser(), _userSession.getCurrentEvent())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InternalObservable(postSync)));
    }
}
