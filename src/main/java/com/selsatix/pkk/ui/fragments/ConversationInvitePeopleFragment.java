/*
 * Shows a selectable list of members and phone contacts and, on Continue, adds the chosen people
 * to a conversation. The selection, the conversation and the Continue lock live in the injected
 * view model, and the fragment mirrors them in the list and the button. Continue runs an Rx chain:
 * a Sendbridge call yields SMS text, SaveConversationStep saves the conversation, AddMembersStep
 * adds the selected people, LogMembersAddedStep logs a false result, and ContinueChainObserver
 * opens the chat room and may open the SMS app. Injection happens in onActivityCreated, which
 * precedes onResume, and onPause cancels any running work.
 */
package com.selsatix.pkk.ui.fragments;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.Smser;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Conversation;
import com.selsatix.pkk.network.api.PkkMessagingApi;
import com.selsatix.pkk.network.api.SendbridgeApi;
import com.selsatix.pkk.ui.activities.PkkBaseActivity;
import com.selsatix.pkk.ui.activities.PkkBaseGraphActivity;
import com.selsatix.pkk.ui.adapters.ConversationInvitePeopleAdapter;
import com.selsatix.pkk.ui.custom_widgets.core.ActionBarViewHolder;
import com.selsatix.pkk.ui.fragments.dialogs.FirstTimerMessagingInvitePeopleDialogFragment;
import com.selsatix.pkk.ui.viewmodels.ConversationInvitePeopleViewModel;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.morihacky.android.icobutton.IcoButton;
import com.squareup.otto.Subscribe;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.ui.Crouton;
import com.selsatix.pkk.ui.activities.MessagingActivity;
import rx.Observer;
import rx.functions.Func1;
import rx.Observable;

/**
 * Lets the user pick members and phone contacts to add to a new or existing conversation.
 */


public class ConversationInvitePeopleFragment extends PkkBaseGraphFragment {

    public static final String FRAGTAG_CONVERSATION_INVITE_PEOPLE = "ConversationInvitePeopleFragment";
    /**
     * Argument key for the origin string that later labels the group-created tracking event.
     */
    public static final String KEY__CONV_CREATION_ORIGIN = "ConversationCreationOriginForTracking";

    /**
     * Both views are assigned by the view injector during onCreateView.
     */
    ListView _memberPhoneContactList;
    IcoButton _invitePeopleBtn;

    @Inject ConversationInvitePeopleViewModel _viewModel;
    @Inject UserSession _userSession;
    @Inject SendbridgeApi _sendbridgeApi;
    @Inject PkkMessagingApi _messagingApi;
    @Inject Smser _smser;

    /**
     * Stays null when onActivityCreated finds the conversation info missing.
     */
    String _creationOriginForTracking;
    /**
     * Shared by the adapter and the Continue chain. clear() in onPause unsubscribes everything
     * added so far, and the set stays usable for later additions.
     */
    private CompositeSubscription _subscriptions = new CompositeSubscription();
    /**
     * Only setupActionBar assigns this field.
     */
    ProgressBar _progressBar;

    @Override
    public void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause means close events are handled only while
        // the screen is resumed.
        scopedBus.register(this);
        // A new first-time dialog object is built on every resume.
        FirstTimerMessagingInvitePeopleDialogFragment firstTimerMsg = new FirstTimerMessagingInvitePeopleDialogFragment();
        firstTimerMsg.showDialog(getPkkActivity().getSupportFragmentManager());
        // The adapter is rebuilt on each resume, after the previous onPause has cleared the shared
        // subscription set.
        initAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();

        scopedBus.unregister(this);
        _subscriptions.clear();
        // A Continue chain cleared here never completes, so the button is freed for the next visit.
        _viewModel.enableContinueButton();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((PkkBaseGraphActivity) getPkkActivity()).injectIntoGraph(this);
        // The injection on the line above must come first, because _viewModel is null until it
        // runs.
        _viewModel.setRequestOrigin(getArguments().getString("originActivity"));
        // The tracking origin and action bar are set up only when the view model finds the given
        // conversation info complete.
        if (!_viewModel.isConversationInfoMissing(getArguments().getString("conversationIdentCodeForMessaging"),
                getArguments().getString("conversationTitleForMessaging"))) {
            _creationOriginForTracking = getArguments().getString(KEY__CONV_CREATION_ORIGIN);
            setupActionBar();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_conversation_invite_people, container, false);
        // Binds the list, the invite button and their click listeners to this fragment.
        ButterKnife.inject(this, view);

        return view;
    }

    @Subscribe
    public void onCloseButtonClicked(PkkBaseActivity.OnCloseClickedFromInnerFragmentEvent evt) {
        // getPkkActivity() is null once the fragment is detached, and then nothing is popped.
        if (getPkkActivity() != null) {
            getPkkActivity().getSupportFragmentManager().popBackStack();
        }
    }

    public void onMemberOrContactSelected(final int position) {
        // The selection is frozen while a Continue click is being processed.
        if (_viewModel.wasContinueButtonClicked()) {
            return;
        }
        // The view model toggles the person at this position. The list is then redrawn and the
        // button restyled from the new state.
        _viewModel.onMemberOrContactSelected(position);

        ((ConversationInvitePeopleAdapter) _memberPhoneContactList.getAdapter()).notifyDataSetChanged();
        updateInviteButton(_viewModel.shouldEnableContinueBtn());
    }

    public void onContinueAddButtonClicked() {
        // Returns early while the view model reports an earlier click, or when nobody is selected.
        if (_viewModel.wasContinueButtonClicked() || _viewModel.getNumberOfMemberAndContactsSelected() == 0) {
            return;
        }
        // Sets the click flag in the view model. enableContinueButton releases it on completion,
        // on error or on pause.
        _viewModel.onContinueButtonClicked();

        _progressBar.setVisibility(View.VISIBLE);
        // Must run before the chain starts, because SaveConversationStep saves whatever
        // conversation the view model holds at that point.
        createConversationIfNeeded();
        // The steps run on a new thread and results are delivered on the main thread. If no item
        // arrives within 10 seconds of subscribing, the chain fails and ends in
        // ContinueChainObserver.onError. Adding the subscription to the set lets onPause cancel
        // it.
        _subscriptions.add(
                _viewModel.makeSendbridgeCallForCopy(_sendbridgeApi, getPkkActivity())
                        .flatMap(new SaveConversationStep(this))
                        .flatMap(new AddMembersStep(this))
                        .map(new LogMembersAddedStep(this))
                        .timeout(10L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ContinueChainObserver(this)));
    }


    private void initAdapter() {
        // The adapter receives this fragment's subscription set, so its entries are cleared
        // together with the Continue chain on pause.
        final ConversationInvitePeopleAdapter adapter = new ConversationInvitePeopleAdapter((PkkBaseGraphActivity) getPkkActivity(), _subscriptions);
        _memberPhoneContactList.setAdapter(adapter);
    }


    private void setupActionBar() {
        // If either the activity or its action bar is absent, nothing here is set up, _progressBar
        // included.
        if (getPkkActivity() != null) {
            final ActionBar actionBar = getPkkActivity().getActionBar();
            if (actionBar != null) {
                actionBar.setCustomView(R.layout.action_bar);
                // Passing DISPLAY_SHOW_CUSTOM alone replaces all other display options, so only
                // the custom view is shown.
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                // The holder is given scopedBus, the same bus this fragment subscribes to.
                final ActionBarViewHolder vHolder = new ActionBarViewHolder(actionBar, scopedBus);
                //set the title.
                vHolder.setTitleFromResource(R.string.actionbar_title__conversation_invite_people,
                        2131230724);
                //set the action menu
                if (_viewModel.shouldShowCloseButton()) {
                    // Shows a close icon when the view model asks for one and a back icon
                    // otherwise, both with the gray filter.
                    vHolder.setMenu1Icon(R.drawable.ic_action_close, ColorFilterCache.getGray2ColorFilter());
                }
                else {
                    vHolder.setMenu1Icon(R.drawable.ic_action_back, ColorFilterCache.getGray2ColorFilter());
                }
                vHolder.actionBarMenu2.setVisibility(View.GONE);
                // The action bar's progress view serves as this screen's busy indicator during
                // Continue.
                _progressBar = vHolder.actionbarProgress;
            }
        }
    }

    private void updateInviteButton(boolean enabled) {
        if (enabled) {
            // In the enabled style, the button is green with a plural label. For example, a count
            // of 3 selects the matching plural form and fills in 3.
            _invitePeopleBtn.setTextColor(_invitePeopleBtn.getResources().getColor(R.color.text_btn_focused_green_bg));
            _invitePeopleBtn.setBtnColor(_invitePeopleBtn.getResources().getColor(R.color.bg_btn_focused_green));
            _invitePeopleBtn.setText(getResources().getQuantityString(R.plurals.messaging_contact_invite_numbers_add_people,
                    _viewModel.getNumberOfMemberAndContactsSelected(), _viewModel.getNumberOfMemberAndContactsSelected()));
        }
        else {
            // In the disabled style, the button is gray with the plain add-people label.
            _invitePeopleBtn.setTextColor(_invitePeopleBtn.getResources().getColor(R.color.text_btn_gray2_bg));
            _invitePeopleBtn.setBtnColor(_invitePeopleBtn.getResources().getColor(R.color.bg_btn_default));
            _invitePeopleBtn.setText(getString(R.string.conversation_invite_people_add_people_button));
        }
    }

    final void openNativeSmsSender() {
        Timber.v("Opening native sms sender");
        // Uses the SMS body stored by SaveConversationStep and the numbers held by the view model.
        _smser.sendSms(getPkkActivity(), _viewModel.getSmsBodyText(), _viewModel.getSmsNumbers());
    }

    private void createConversationIfNeeded() {
        // A conversation is built only when none is held yet and the view model asks for a new
        // one. It belongs to the session's current event and carries only a title so far.
        if (_viewModel.getConversation() == null && _viewModel.shouldCreateNewConversation()) {
            final Conversation conversation = new Conversation.ConversationBuilder(_userSession.getCurrentEvent().getIdentCode())
                    .withTitle(_viewModel.getConversationTitle())
                    .build();
            _viewModel.setConversation(conversation);
        }
    }

    /**
     * Ends the Continue chain on the main thread. On completion it hides progress, releases the
     * button, reports invites, tracks events, opens the chat room and may open the SMS app. On
     * error it hides progress, releases the button and shows an alert.
     */
    static class ContinueChainObserver implements Observer<Boolean> {
        final ConversationInvitePeopleFragment fragment;

        ContinueChainObserver(final ConversationInvitePeopleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onNext(final Boolean booleanFromLatestReturnedObservable) {
            // Only logs here; the actual outcome is handled in onCompleted.
            logChainSuccess(booleanFromLatestReturnedObservable);
        }

        @Override
        public void onCompleted() {

            fragment._progressBar.setVisibility(View.INVISIBLE);
            fragment._viewModel.enableContinueButton();

            fragment._viewModel.sendEventPhoneInviteInfoToServer();
            //handle tracking
            PkkTracker.trackUiEvent("user_invited_total_people",
                    fragment._viewModel.shouldCreateNewConversation() ? "conversation_new" : "conversation_existing", null,
                    fragment._viewModel.getNumberOfMemberAndContactsSelected(), "xcf_messaging");
            // A second event is tracked only for new conversations, labelled with the origin read
            // from the arguments.
            if (fragment._viewModel.shouldCreateNewConversation()) {
                PkkTracker.trackUiEvent("user_created_group_successfully", fragment._creationOriginForTracking,
                        fragment._viewModel.getConversationTitle(), -1, "xcf_messaging");
            }
            ((MessagingActivity) fragment.getPkkActivity()).launchChatroomFor(fragment._viewModel.getConversation().getIdentCode(),
                    fragment._viewModel.shouldCreateNewConversation());
            // The SMS app is opened after the chat-room launch has been requested.
            if (fragment._viewModel.shouldSendNativeSms()) {
                fragment.openNativeSmsSender();
            }
        }

        @Override
        public void onError(final Throwable e) {
            Timber.e(e, "Failure in Conversation Invite People screen");
            fragment._progressBar.setVisibility(View.INVISIBLE);
            fragment._viewModel.enableContinueButton();
            Crouton.showAlert(fragment.getPkkActivity(), fragment.getString(R.string.messaging_invite_people_add_people_failed));
        }

        public void logChainSuccess(Boolean chainOperationsSuccessful) {
            Timber.v("Chain of operations in Invite People screen was successfull - %b", chainOperationsSuccessful);
        }
    }

    /**
     * Passes the member-adding result through unchanged and logs when it is false. A false result
     * still reaches onCompleted, not onError.
     */
    static class LogMembersAddedStep implements Func1<Boolean, Boolean> {
        final ConversationInvitePeopleFragment fragment;

        LogMembersAddedStep(final ConversationInvitePeopleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Boolean call(final Boolean addingMembersSuccessResult) {
            return checkMembersAdded(addingMembersSuccessResult);
        }

        public Boolean checkMembersAdded(Boolean addingMembersSuccessResult) {
            if (!addingMembersSuccessResult) {
                Timber.e("Members weren't added to conversation but conversation created");
            }
            return addingMembersSuccessResult;
        }
    }

    /**
     * Stores the conversation returned by the save in the view model before adding members, so the
     * observer later uses that conversation's ident code.
     */
    static class AddMembersStep implements Func1<Conversation, Observable<Boolean>> {
        final ConversationInvitePeopleFragment fragment;

        AddMembersStep(final ConversationInvitePeopleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Observable<Boolean> call(final Conversation conversation) {
            return addMembersToConversation(conversation);
        }

        public Observable<Boolean> addMembersToConversation(Conversation conversation) {
            fragment._viewModel.setConversation(conversation);
            return fragment._viewModel.addSelectedMembersToConversation();
        }
    }

    /**
     * The first flatMap step. It receives the text from the Sendbridge call, keeps it as the SMS
     * body, then saves the view model's conversation.
     */
    static class SaveConversationStep implements Func1<String, Observable<Conversation>> {
        final ConversationInvitePeopleFragment fragment;

        SaveConversationStep(final ConversationInvitePeopleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Observable<Conversation> call(final String smsText) {
            return saveConversationWithSms(smsText);
        }

        public Observable<Conversation> saveConversationWithSms(String smsText) {
            fragment._viewModel.setSmsBodyText(smsText);
            //save the conversation held by the viewmodel
            return fragment._viewModel.getConversation().saveToServerAndDatabase(fragment._messagingApi);
        }
    }
}
