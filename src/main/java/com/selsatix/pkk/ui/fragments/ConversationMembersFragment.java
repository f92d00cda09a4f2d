/*
 * Shows the members of one conversation in a grid, with a check box for the mute state. The
 * conversation ident code comes from the fragment arguments; on each resume, when that code is
 * non-empty, the check box is set from the stored member and a membership query runs on an io
 * thread, its result going to the grid on the main thread. onPause cancels the query and
 * unregisters from scopedBus. The back event asks the host MessagingActivity to close the member
 * grid.
 */
package com.selsatix.pkk.ui.fragments;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.ConversationMember;
import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.network.api.PkkMessagingApi;
import com.selsatix.pkk.ui.activities.MessagingActivity;
import com.selsatix.pkk.ui.activities.PkkBaseActivity;
import com.selsatix.pkk.ui.activities.PkkBaseGraphActivity;
import com.selsatix.pkk.ui.custom_widgets.GridViewMembers;
import com.selsatix.pkk.ui.custom_widgets.core.ActionBarViewHolder;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ConversationMembersFragment extends PkkBaseGraphFragment {
    public static final String FRAGTAG_MEMBER_GRID = "MemberGridFragment";
    /**
     * onResume reads this argument on every resume; the arguments bundle must be set.
     */
    public static final String KEY_CONVERSATION_MEMBER_IDENT_CODE = "conversationMemberIdentCodeForMemberGrid";

    GridViewMembers _gridView;
    /**
     * Looked up by hand in onCreateView; the view injector fills only _gridView.
     */
    CheckBox _muteCheckBox;

    @Inject PkkMessagingApi _api;

    /**
     * Held so onPause can cancel the query; null while none is running or the ident code is empty.
     */
    private Subscription _membersSubscription;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_conversation_members_grid, container, false);
        ButterKnife.inject(this, rootView);
        _muteCheckBox = (CheckBox) rootView.findViewById(R.id.conversation_members_mute);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();

        scopedBus.register(this);

        // With a null or empty code nothing is queried, the grid stays as it was and the check box
        // gets no listener.
        String conversationIdentCode = getArguments().getString(KEY_CONVERSATION_MEMBER_IDENT_CODE);

        // results are delivered on the main thread
        if (!CoreNullnessUtils.isNullOrEmpty(conversationIdentCode)) {
            showMuteState(conversationIdentCode);
            _membersSubscription = new ConversationMember().findMembers(conversationIdentCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new InternalObservable(this));
        }
    }

    /**
     * The check box mutes or unmutes this member (the current user) in the conversation, on the
     * server and then locally.
     */
    private void showMuteState(String conversationMemberIdentCode) {
        final ConversationMember member = new ConversationMember().findByIdentCode(conversationMemberIdentCode);
        // The listener is removed before setChecked so the programmatic change cannot call
        // toggleMute, then attached again.
        _muteCheckBox.setOnCheckedChangeListener(null);
        // A missing member shows as unmuted.
        _muteCheckBox.setChecked(member != null && member.isMuted());
        _muteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Only a change away from the stored state toggles: a muted member unchecked gives
                // checked false against isMuted true, so toggleMute runs; a missing member ignores
                // all clicks.
                if (member != null && checked != member.isMuted()) member.toggleMute(_api);
            }
        });
    }

    @Override
    public void onPause() {
        // Nulling the field lets later pauses skip the unsubscribe.
        if (_membersSubscription != null) _membersSubscription.unsubscribe();
        _membersSubscription = null;
        scopedBus.unregister(this);
        super.onPause();
    }

    /**
     * Static, so it reaches the fragment only through the explicit owner reference.
     */
    private static class InternalObservable implements Observer<List<Membership>> {

        private final ConversationMembersFragment owner;

        private InternalObservable(ConversationMembersFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // The error is only logged; the grid keeps its previous members.
            Timber.e(e, "Error trying to retrieve members for a conversation");
        }

        @Override
        public void onNext(List<Membership> memberships) {
            showMembers(memberships);
        }

        private void showMembers(List<Membership> members) {
            // The host activity must be a PkkBaseGraphActivity or the cast throws.
            owner._gridView.setMembers((PkkBaseGraphActivity) owner.getPkkActivity(), members);
        }
    }


    @Subscribe
    public void onBackButtonClicked(PkkBaseActivity.OnCloseClickedFromInnerFragmentEvent ev) {
        // The close event only closes the member grid, not the whole activity.
        if (getPkkActivity() != null)
            ((MessagingActivity) getPkkActivity()).closeMemberGrid();
    }

    private void setupActionBar() {
        if (getPkkActivity() == null)
            return;

        ActionBar actionBar = getPkkActivity().getActionBar();
        if (actionBar == null)
            return;

        actionBar.setCustomView(2130903055);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        ActionBarViewHolder holder = new ActionBarViewHolder(actionBar, scopedBus);
        holder.setTitleFromResource(R.string.conversation_with_x_people, R.color.pkkGreen);
        holder.setMenu1Icon(R.drawable.ic_btn_back, ColorFilterCache.getGray2ColorFilter());
        // This screen has no second menu action, so that button is hidden.
        holder.actionBarMenu2.setVisibility(View.GONE);
    }
}
