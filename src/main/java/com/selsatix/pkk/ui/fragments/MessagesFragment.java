/*
 * Fragment showing one conversation's messages, with a text box, a send button and a camera
 * button. The conversation is looked up by the ident code passed in its arguments, and
 * onCreateView binds the views. Each onResume rebuilds the adapter, starts a three-second polling
 * timer that asks the server whether the conversation changed, and registers on the scoped event
 * bus. When a poll reports a change, a sync is requested and the SyncFinishedEvent handler reloads
 * the conversation and its messages. Text messages are saved locally and posted to the server,
 * while image messages are queued as upload tasks; onPause undoes what onResume started.
 */
package com.selsatix.pkk.ui.fragments;

import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.selsatix.pkk.entities.GalleryPickerManager;
import com.selsatix.pkk.entities.PkkServerResponse;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Conversation;
import com.selsatix.pkk.model.db.data.ConversationMember;
import com.selsatix.pkk.model.db.data.Message;
import com.selsatix.pkk.network.api.PkkMessagingApi;
import com.selsatix.pkk.network.tape.TapeTaskQueue;
import com.selsatix.pkk.network.tape.task.PhotoMessageUploadTask;
import com.selsatix.pkk.services.SyncIntentService.SyncFinishedEvent;
import com.selsatix.pkk.sync.SyncServiceHelper;
import com.selsatix.pkk.ui.Crouton;
import com.selsatix.pkk.ui.activities.MessagingActivity;
import com.selsatix.pkk.ui.activities.MessagingActivity.OnActionBarMenu2ClickedEvent;
import com.selsatix.pkk.ui.activities.PkkBaseActivity.OnCloseClickedFromInnerFragmentEvent;
import com.selsatix.pkk.ui.adapters.MessagesAdapter;
import com.selsatix.pkk.ui.custom_widgets.core.ActionBarViewHolder;
import com.selsatix.pkk.ui.fragments.dialogs.FirstTimerMessagingNewGroupDialogFragment;
import com.selsatix.pkk.ui.fragments.dialogs.MultiSelectChoiceBusDialogFragment.MultiSelectChoiceMadeEvent;
import com.selsatix.pkk.ui.viewmodels.MessagePresentationModel;
import com.selsatix.pkk.ui.viewmodels.MessageScreenPresentationModel;
import com.selsatix.pkk.utils.Bundler;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.RxUtils;
import com.selsatix.pkk.utils.UiUtils;
import com.squareup.otto.Subscribe;

import org.joda.time.DateTime;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class MessagesFragment extends PkkBaseGraphFragment {

    /**
     * Passed as the words of image messages, so createMessage skips the text branch.
     */
    private static final String NO_WORDS = null;

    public static final String FRAG_TAG = "com.selsatix.pkk.ui.fragments.MessagesFragment";

    /**
     * Polling runnables are posted here from the Timer thread, so the request and its UI updates
     * start on this Handler's thread; onPause removes anything still queued.
     */
    final Handler _conversationUpdateCheckerHandler = new Handler();
    /**
     * Holds the subscriptions created while the screen is shown; onPause clears it, which
     * unsubscribes them but leaves the container usable for the next resume.
     */
    private CompositeSubscription _subscriptions = new CompositeSubscription();
    private String _conversationIdentCode;
    /**
     * Starts as an empty string and is replaced by the suggested first message in
     * setupAdapterAndViews; sendTypedMessage only tracks edits when it is not empty.
     */
    private String _preDefinedText = "";
    private FirstTimerMessagingNewGroupDialogFragment _frag;
    private boolean _shouldShowFirstTimerDialog = false;

    private Timer _pollingTimer;
    public static final int INITIAL_DELAY = 0;
    public static final int POLLING_INTERVAL = 3000;
    /**
     * Passed to requestSync to mark a poll-triggered sync as not the first one.
     */
    public static final boolean NOT_FIRST_TIME_SYNC = false;

    MessagesAdapter _adapter;
    ListView _conversationList;
    EditText _newText;
    ImageView _sendButton;
    ImageView _cameraBtn;
    ProgressBar _progressBar;
    RelativeLayout _emptyStateView;
    ImageView _emptyStateArrow;

    @Inject UserSession _userSession;
    @Inject PkkMessagingApi _api;
    @Inject TapeTaskQueue _queue;
    @Inject UiUtils _ui;
    @Inject GalleryPickerManager _galleryPickerManager;

    Conversation _conversation;
    ObjectAnimator _arrowAnimator;

    //region Activity Methods
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Missing arguments fall back to an empty code and false. The lookup may then return null,
        // in which case the action bar is left untouched and the poller skips every tick.
        _conversationIdentCode = getArguments().getString("conversationIdentCodeForMessaging", "");
        _shouldShowFirstTimerDialog = getArguments().getBoolean("conversationJustCreated", false);
        _conversation = new Conversation().findByIdentCode(_conversationIdentCode);

        _galleryPickerManager.loadItems(getActivity());
        // This is a static field, so every later reader of GalleryPickerManager sees the limit of
        // one image per upload.
        GalleryPickerManager.MAX_UPLOAD_COUNT = 1;

        if (_conversation != null) setupActionBar();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130903165, container, false);
        // Must run before setEmptyView, because the ViewInjector is what fills _conversationList
        // and _emptyStateView, which are null until then.
        ButterKnife.inject(this, view);
        _conversationList.setEmptyView(_emptyStateView);
        return view;
    }

    @Override public void onResume() {
        super.onResume();
        // Runs on every resume, so each time the screen returns the adapter is rebuilt from the
        // database and the text box is reset to the suggested first message.
        setupAdapterAndViews();
        startPolling();
        // Registered after setupAdapterAndViews, so handlers that use _adapter find it set;
        // onPause unregisters it.
        scopedBus.register(this);

        // The flag comes from the conversationJustCreated argument and is checked on each resume.
        if (_shouldShowFirstTimerDialog) {
            _frag = new FirstTimerMessagingNewGroupDialogFragment();
            _frag.show(getPkkActivity().getSupportFragmentManager(), "FirstTimerMessagingNewGroupDialogFragment");
        }

        startArrowAnimation();
    }

    @Override public void onPause() {
        // First removes runnables the timer has posted but not yet run, and cancelling the timer
        // then stops new ones. A cancelled Timer cannot be reused, so startPolling creates a new
        // one on resume.
        _conversationUpdateCheckerHandler.removeCallbacksAndMessages(null);
        // The dialog is only dismissed if it was created and is currently showing.
        if (_frag != null && _frag.getDialog() != null && _frag.getDialog().isShowing()) _frag.getDialog().dismiss();
        if (_pollingTimer != null) _pollingTimer.cancel();
        // onResume starts the arrow again.
        if (_arrowAnimator != null) _arrowAnimator.cancel();

        _ui.hideSoftKeyboardFor(_newText);
        // The last message is marked as seen each time the screen leaves the foreground. A failed
        // call is only logged: without an onError it would be thrown on the worker thread.
        new ConversationMember().markLastMessageSeen(_api, _userSession.getCurrentUser(), _conversation).subscribeOn(Schedulers.newThread())
                .subscribe(RxUtils.<Boolean>getStandardObserver());
        _subscriptions.clear();
        scopedBus.unregister(this);

        super.onPause();
    }
    //endregion

    //region Event Handling
    @Subscribe public void onSyncFinished(SyncFinishedEvent event) {
        // Re-reads the conversation because the sync may have changed it or stored it for the
        // first time, then hides the spinner the poller showed before requesting the sync.
        _conversation = new Conversation().findByIdentCode(_conversationIdentCode);
        _adapter.loadMessages(_conversation);
        _progressBar.setVisibility(View.GONE);
    }

    @Subscribe public void onBackButtonClicked(OnCloseClickedFromInnerFragmentEvent event) {
        _ui.hideSoftKeyboardFor(_newText);
        if (getPkkActivity() != null) ((MessagingActivity) getPkkActivity()).closeMessaging();
    }

    @Subscribe public void onConversationSettingsClicked(OnActionBarMenu2ClickedEvent e) {
        if (getPkkActivity() != null) ((MessagingActivity) getPkkActivity()).showConversationSettings();
        PkkTracker.trackClick("conversation_settings", null, null, -1, "xcf_messaging");
    }

    @Subscribe public void onMultiSelectChoiceMade(MultiSelectChoiceMadeEvent event) {
        // Only choices from the upload-recovery dialog are handled, matched case-insensitively by
        // tag; results from other multi-select dialogs are ignored.
        if ("MessagingUploadRecoveryOptions".equalsIgnoreCase(event.whichChoiceDialogFragTagId))
            _subscriptions.add(MessagePresentationModel.recoverFromErrorMessage(event, this)
                .subscribe(new Action1<Boolean>() {
                    @Override public void call(Boolean shouldRefreshAdapter) {
                        // The adapter is reloaded from the conversation only when the recovery
                        // step reports true.
                        if (shouldRefreshAdapter) _adapter.loadMessages(_conversation);
                    }
                }));
    }

    @Subscribe public void onMessageUploadEventReceived(MessageUploadEvent event) {
        _adapter.notifyDataSetChanged();
    }
    //endregion

    //region UI Event Methods
    public void onMessageTextChanged() {
        updateSendButton();
    }

    public void showImageUploadChoiceDialog() {
        _subscriptions.add(RxUtils.createRxDialogWithItems(getActivity(), -1, 2131099653)
                .subscribe(new Subscriber<Integer>() {
                    @Override public void onCompleted() {}
                    @Override public void onError(Throwable e) {Timber.e(e, "error when trying to pick a choice for image upload");}
                    @Override public void onNext(Integer whichChoice) {
                        // Item 0 opens the gallery picker; any other index, such as 1, opens the
                        // camera.
                        if (whichChoice == 0)
                            ((MessagingActivity) getActivity()).pickImageFromGallery();
                        else ((MessagingActivity) getActivity()).takePhotoWithCamera();
                    }
                }));
    }

    public void sendTypedMessage() {
        // The message is built and saved locally before sendMessage posts it.
        Message message = createMessage(_newText.getText().toString(), null);
        sendMessage(message);

        // Logs whether the user edited the suggested text. With the suggestion "Hi there" and the
        // sent words "hi there", the comparison ignores case and records "false".
        if (CoreNullnessUtils.isNotNullOrEmpty(_preDefinedText)) PkkTracker.trackUiEvent(
                "user_changed_predefined_first_message",
                String.valueOf(!_preDefinedText.equalsIgnoreCase(message.getWords())), message.ident_code, -1, "xcf_messaging");

        _adapter.addMessage(message);
        // Clearing the box fires the TextWatcher, which disables the send button again.
        _newText.setText(null);
    }

    public void sendLocalImage(String imagePath) {
        // Unlike a text message, the image message is added to the list before it is sent.
        Message message = createMessage(NO_WORDS, imagePath);
        _adapter.addMessage(message);
        sendMessage(message);
    }

    public void sendMessage(Message message) {
        // Image messages are not sent directly: a PhotoMessageUploadTask carrying the message's
        // ident code and the current time in milliseconds is added to the task queue on an io
        // thread.
        if (message.isImage()) _subscriptions.add(Observable.just(1)
                .map(integer -> {
                    _queue.add(new PhotoMessageUploadTask(message.ident_code, DateTime.now().getMillis()));
                    return null;
                }
                ).subscribeOn(Schedulers.io())
                .subscribe());

        else _subscriptions.add(message.saveTextToServerInBg(_api).subscribe(new Subscriber<Boolean>() {
            @Override public void onCompleted() {}

            // A failed text send marks the message as an error, refreshes the list and records a
            // tracking event with the message's ident code.
            @Override public void onError(Throwable error) {
                Timber.e(error, "Error sending up message to server");
                message.markAsErrorMessage();
                _adapter.notifyDataSetChanged();
                PkkTracker.trackAppAction("message_sending_failed", message.ident_code, null, "xcf_messaging");
            }

            // A false result leaves the list as it is.
            @Override public void onNext(Boolean success) {if (success) _adapter.notifyDataSetChanged();}

        }));
    }
    //endregion

    //region Private Helper Methods
    private Message createMessage(String propMessage, String imagePath) {
        Message.MessageBuilder builder = new Message.MessageBuilder();

        // Words take priority. If both text and a path are given, only the words are set; if both
        // are null or empty, the message gets neither.
        if (CoreNullnessUtils.isNotNullOrEmpty(propMessage)) builder = builder.withWords(propMessage);

        else if (CoreNullnessUtils.isNotNullOrEmpty(imagePath)) builder = builder.withLocalImage(imagePath);

        Message message = builder.byUser(_userSession.getCurrentUser().getIdentCode())
                .inConversation(_conversationIdentCode)
                .build();
        // The local save runs in the background without being awaited, and the message is returned
        // at once so callers can show and send it.
        message.saveToDatabaseInBg().subscribeOn(Schedulers.io()).subscribe();
        return message;
    }

    private void setupAdapterAndViews() {
        _adapter = new MessagesAdapter((MessagingActivity) getPkkActivity());
        _adapter.loadMessages(_conversation);
        _conversationList.setAdapter(_adapter);

        MessageScreenPresentationModel pres = new MessageScreenPresentationModel(_userSession, _conversation);
        _preDefinedText = pres.getPreDefinedFirstMessageText(getActivity());
        _newText.setText(_preDefinedText);

        updateSendButton();

        _emptyStateArrow.setColorFilter(ColorFilterCache.getGray2ColorFilter());
        _cameraBtn.setColorFilter(ColorFilterCache.getGray2ColorFilter());

        setupScrollListener();
    }

    private void setupActionBar() {
        // Needs both an attached activity and an action bar; otherwise nothing is changed.
        if (getPkkActivity() != null) {
            ActionBar actionBar = getPkkActivity().getActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(getResources().getDrawable(2131230783));
                actionBar.setCustomView(2130903055);
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

                ActionBarViewHolder actionBarViews = new ActionBarViewHolder(actionBar, scopedBus);
                // _conversation is non-null here, because onActivityCreated only calls this method
                // after a successful lookup.
                actionBarViews.setTitle(_conversation.getTitle(), 2131230723);
                actionBarViews.actionBarMenu1.setColorFilter(ColorFilterCache.getGray2ColorFilter());
                ((ImageView) actionBarViews.actionBarMenu2).setColorFilter(ColorFilterCache.getGray2ColorFilter());
            }
        }
    }

    private void updateSendButton() {
        // The text is trimmed first, so a box holding only spaces counts as empty and keeps the
        // button grey and disabled.
        if (CoreNullnessUtils.isNullOrEmpty(_newText.getText().toString().trim())) {
            _sendButton.setColorFilter(ColorFilterCache.getGray1ColorFilter());
            _sendButton.setEnabled(false);
        } else {
            _sendButton.setColorFilter(ColorFilterCache.getBlueColorFilter());
            _sendButton.setEnabled(true);
        }
    }

    // Periodically asks the server whether the conversation changed and starts a sync if it did
    private void startPolling() {
        _pollingTimer = new Timer();
        final Runnable syncConversationRunnable = new Runnable() {
            @Override public void run() {
                // A conversation not stored yet has nothing to check until a sync brings it.
                if (_conversation == null) return;
                // Sends the conversation's ident code and its stored version_num; only a
                // successful response with conversation_updated set starts a sync.
                _api.getConversationUpdates(_conversation.getIdentCode(), _conversation.version_num)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PkkServerResponse<Conversation.WasConversationUpdatedServerResponseObject>>() {
                            @Override public void onCompleted() {}
                            @Override public void onError(Throwable e) {Timber.e(e, "Error when trying to check if a conversation was updated");}
                            @Override public void onNext(PkkServerResponse<Conversation.WasConversationUpdatedServerResponseObject> response) {
                                // A failed response shows its error message as an alert and starts
                                // no sync.
                                if (!response.isSuccess()) Crouton.showAlert(getPkkActivity(), response.getErrorMessage());
                                else if (response.data.conversation_updated) {
                                    _progressBar.setVisibility(View.VISIBLE);
                                    new SyncServiceHelper(getActivity())
                                            .requestSync(NOT_FIRST_TIME_SYNC, new Bundler("syncModeOriginOfSyncRequest", "messaging").build());
                                }
                            }
                        });
            }
        };

        // With INITIAL_DELAY 0 and POLLING_INTERVAL 3000, the first check runs at once and then
        // every 3 seconds. The TimerTask only posts the runnable, so the check itself runs on the
        // Handler's thread.
        _pollingTimer.scheduleAtFixedRate(new TimerTask() {@Override public void run() {_conversationUpdateCheckerHandler.post(syncConversationRunnable);}},
                INITIAL_DELAY, POLLING_INTERVAL);
    }

    private void setupScrollListener() {
        _conversationList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Any change of scroll state, such as starting a drag, hides the keyboard.
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {_ui.hideSoftKeyboardFor(_newText);}

            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
    }

    private void startArrowAnimation() {
        // Moves the empty-state arrow 50 pixels down over 600 ms and back again, repeating without
        // end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(_emptyStateArrow, View.TRANSLATION_Y, 50.0F);
        animator.setDuration(600);
        animator.setRepeatCount(Animation.INFINITE);
        animator.setRepeatMode(Animation.REVERSE);
        animator.start();
        // Kept so onPause can cancel it; onResume starts a new animator each time.
        _arrowAnimator = animator;
    }
    //endregion

    public static class MessageUploadEvent {}
}
