/*
 * Screen for picking guests from the device's contacts, in either email mode or phone mode
 * depending on a fragment argument. onCreate reads the arguments, onCreateView binds the views,
 * and onActivityCreated loads contacts into the view model, shows the unfiltered list and builds
 * the search pipeline. Each keystroke pushes a search Observable into a subject; results come back
 * on the main thread and replace the adapter's contents. Tapping a row toggles that guest and
 * refreshes the footer. Next either advances the activity (email mode) or queues phone invitation
 * tasks, sends one SMS and closes the activity (phone mode).
 */
package com.selsatix.pkk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.InvitationToWeddingParty;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.entities.Smser;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.models.Contact;
import com.selsatix.pkk.models.EventPhoneInvite;
import com.selsatix.pkk.network.tape.TapeTaskQueue;
import com.selsatix.pkk.network.tape.task.InvitationPhoneTask;
import com.selsatix.pkk.ui.Crouton;
import com.selsatix.pkk.ui.activities.ContactImportActivity;
import com.selsatix.pkk.ui.adapters.ContactImportSelectGuestsAdapter;
import com.selsatix.pkk.ui.viewmodels.ContactImportSelectGuestsViewModel;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.UiUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

/**
 * Lets the user search their contacts and select guests to invite.
 * <ol>
 * <li>Search for guests</li>
 * <li>select guests</li>
 * <li>continue with the selected guests</li>
 * </ol>
 */
public class ContactImportSelectGuestsFragment extends PkkBaseGraphFragment {

    /**
     * These argument keys are read in onCreate.
     */
    public static final String KEY_INVITE_SENT_FROM = "inviteSentFromSourceScreen";
    public static final String KEY_SEARCH_EMAIL_CONTACTS = "searchingEmailContacts";
    /**
     * This null is passed as the search text when the initial list is loaded in onActivityCreated.
     */
    public static final String ALL_CONTACTS = null;

    @Inject
    ContactImportSelectGuestsViewModel _cvm;

    @Inject
    UiUtils _ui;

    ListView _contactDataListView;

    RelativeLayout _footer;

    TextView _footerMessage;

    EditText _searchText;

    ProgressBar _progressBar;

    ImageView _btnClear;


    @Inject
    Smser _smser;

    @Inject
    InvitationToWeddingParty _inviter;

    @Inject
    UserSession _userSession;

    @Inject
    TapeTaskQueue _tapeTaskQueue;

    /**
     * Captured in onStart from the list view; animateFooter changes its margins in place.
     */
    private ViewGroup.MarginLayoutParams _listViewMarginLayoutParams;
    /**
     * Stays true, meaning email mode, when there are no arguments or the key is absent.
     */
    boolean _searchingForEmailContacts = true;
    String _inviteSentFrom = "";
    /**
     * Each emission is a whole search Observable rather than a result list, so switchOnNext can
     * drop an older search once a newer one arrives.
     */
    private PublishSubject<Observable<List<Contact>>> _searchTextPublisherSubject;
    private Subscription _searchSubscription;
    ContactImportSelectGuestsAdapter _adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The defaults match the field initialisers, so a missing key behaves like having no
            // arguments.
            _searchingForEmailContacts = getArguments().getBoolean(KEY_SEARCH_EMAIL_CONTACTS, true);
            _inviteSentFrom = getArguments().getString(KEY_INVITE_SENT_FROM, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pkk_contact_list, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resizing the window keeps the search bar, list and footer laid out above the soft
        // keyboard.
        getPkkActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The adapter is built here rather than in onCreateView because it needs the mode read in
        // onCreate.
        _adapter = new ContactImportSelectGuestsAdapter(_searchingForEmailContacts);

        // Contacts must be added to the view model before the first search, or that search would
        // have nothing to return.
        if (_searchingForEmailContacts) {
            _cvm.addEmailContacts_FromPhone(getPkkActivity());
            _adapter.setContacts(_cvm.searchForEmailContacts(ALL_CONTACTS));
        } else {
            _cvm.addPhoneContacts_FromPhone(getPkkActivity());

            _adapter.setContacts(_cvm.searchForPhoneContacts(ALL_CONTACTS));
        }

        _contactDataListView.setAdapter(_adapter);


        // every text change publishes a search; results are handled on the main thread
        _searchTextPublisherSubject = PublishSubject.create();
        // switchOnNext subscribes only to the most recent search. debounce then passes a result on
        // only after 350 ms with no newer result, so quick typing yields a single list.
        // bindFragment ties delivery to this fragment.
        _searchSubscription = AppObservable.bindFragment(this, Observable.switchOnNext(_searchTextPublisherSubject))
                .debounce(350, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSearchObserver());
    }

    @Override
    public void onStart() {
        super.onStart();
        // This must run before refreshUi, because animateFooter writes margins into this object.
        _listViewMarginLayoutParams = (ViewGroup.MarginLayoutParams) _contactDataListView.getLayoutParams();

        refreshUi();

        if (_cvm.shouldShowContactsNotFoundCrouton())
            Crouton.showAlert(getActivity(), R.string.contact_import_no_contacts_with_valid_data_found_message);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bus delivers onBackPressed only while the fragment is resumed.
        scopedBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        scopedBus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);

        // The subscription can be null if the view is destroyed before onActivityCreated ran.
        if (_searchSubscription != null)
            _searchSubscription.unsubscribe();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onBackPressed(ContactImportActivity.OnBackPressedFromInnerFragment fragment) {
        // In email mode the activity steps back a screen; in phone mode, which is this screen
        // alone, back closes the activity.
        if (_searchingForEmailContacts) {
            ((ContactImportActivity) getPkkActivity()).showPreviousScreen(true, false);
        } else getPkkActivity().finish();
    }

    /**
     * After toggling, refreshUi redraws the checkmark and recounts the footer message and button
     * state.
     */
    void onGuestSelected(int position) {
        _ui.hideSoftKeyboardFor(_searchText);
        _adapter.getGuest(position).toggleSelected();
        refreshUi();
    }

    void onNextButtonClicked() {
        // When the view model reports Next as disabled, the click does nothing.
        if (_cvm.shouldEnableNextButton()) {
            if (_searchingForEmailContacts) {
                PkkTracker.trackAppData("user_selected_guests_to_send_invite", null, null, null,
                        _cvm.getNumberOfGuestsSelected(), "xcf_invites"
                );

                ((ContactImportActivity) getPkkActivity()).showNextScreen(false);
            } else {
                // The invites are queued before sendSmsInvites, because sendSmsInvites finishes
                // the activity.
                List<Contact> contactArrayList = _cvm.getSelectedGuests();
                queuePhoneInvites(contactArrayList);
                sendSmsInvites(contactArrayList);
            }
        }
    }

    void onSearchContact(CharSequence text) {
        // Empty text hides the progress bar but still publishes a search, which brings back the
        // unfiltered list. The clear button is shown here but hidden only by onSearchCleared.
        if (CoreNullnessUtils.isNotNullOrEmpty(text.toString())) {
            _btnClear.setVisibility(View.VISIBLE);
            _progressBar.setVisibility(View.VISIBLE);
        } else _progressBar.setVisibility(View.GONE);
        _searchTextPublisherSubject.onNext(searchContacts(text.toString()));
    }

    void onSearchCleared() {
        _ui.hideSoftKeyboardFor(_searchText);
        // Setting empty text triggers onTextChanged and therefore onSearchContact("").
        _searchText.setText("");
        _ui.hideSoftKeyboardFor(_searchText);
        _btnClear.setVisibility(View.GONE);
    }

    /**
     * Called from onStart, after each guest toggle, and for every search result.
     */
    final void refreshUi() {
        _adapter.notifyDataSetChanged();
        _footerMessage.setText(_cvm.getNumberOfGuestsSelectedString());
        animateFooter(_cvm.shouldEnableNextButton());
    }

    /**
     * If the footer message height is 100 and the visible footer height is 40, enabling Next
     * shifts the footer by 60 and sets the list's bottom margin to 40. Disabling it returns the
     * footer to offset 0 and sets the bottom margin to 100.
     */
    private void animateFooter(boolean enableNextButton) {
        float footerAnimationDistance;
        if (enableNextButton) {
            footerAnimationDistance = _cvm.getFooterMsgHgt() - _cvm.getVisblFooterHgt();

            _listViewMarginLayoutParams.setMargins(0, _cvm.getSrchBarHgt(), 0, _cvm.getVisblFooterHgt());
        } else {
            footerAnimationDistance = 0;
            _listViewMarginLayoutParams.setMargins(0, _cvm.getSrchBarHgt(), 0, _cvm.getFooterMsgHgt());
        }

        _footer.animate()
                .translationY(footerAnimationDistance)
                .setInterpolator(new OvershootInterpolator())
                .start();

    }

    /**
     * Nothing runs until switchOnNext subscribes. The search then runs on the computation
     * scheduler and emits exactly one list, without completing.
     */
    private Observable<List<Contact>> searchContacts(final String searchText) {
        return Observable.create(new Observable.OnSubscribe<List<Contact>>() {
            @Override
            public void call(Subscriber<? super List<Contact>> subscriber) {
                subscriber.onNext(_searchingForEmailContacts ? _cvm.searchForEmailContacts(searchText) : _cvm.searchForPhoneContacts(searchText));
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * onContactsLoaded hides the progress bar, swaps in the new list, and calls onCompleted
     * directly to redraw the footer.
     */
    private Observer<? super List<Contact>> createSearchObserver() {
        return new Observer<List<Contact>>() {
            @Override public void onCompleted() {
                refreshUi();
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Oops something went wrong. couldn't find guests");
            }

            @Override
            public void onNext(List<Contact> contactList) {
                onContactsLoaded(contactList);
            }

            public void onContactsLoaded(List<Contact> contactList) {
                _progressBar.setVisibility(View.GONE);
                _adapter.setContacts(contactList);
                onCompleted();
            }
        };
    }

    /**
     * All numbers are sent in one sendSms call with the same invitation message, in selection
     * order, and then the hosting activity is finished.
     */
    private void sendSmsInvites(List<Contact> contactArrayList) {
        List<String> numbers = new ArrayList<String>();
        for (Contact c : contactArrayList) {
            numbers.add(c.getPhoneNumber());
        }
        _smser.sendSms(getPkkActivity(), _inviter.getInviteMessage(getPkkActivity()), numbers);
        getActivity().finish();
    }

    /**
     * subscribe runs the function synchronously for each selected contact. Each call adds an
     * InvitationPhoneTask to the Tape queue, built from the current user, the current event and
     * the source screen.
     */
    private void queuePhoneInvites(List<Contact> contactArrayList) {
        Observable.from(contactArrayList).flatMap(new Func1<Contact, Observable<?>>() {
            @Override
            public Observable<?> call(Contact contact) {
                return buildPhoneInvite(contact);
            }

            public Observable<?> buildPhoneInvite(Contact contact) {
                // intValue narrows the event id to an int for the builder.
                EventPhoneInvite invite = new EventPhoneInvite.EventPhoneInviteBuilder().userId(_userSession.getCurrentUser().getId())
                        .eventId(_userSession.getCurrentEvent().getId().intValue())
                        .name(contact.getName())
                        .phoneNumber(contact.getPhoneNumber())
                        .inviteSentFrom(_inviteSentFrom).build();
                InvitationPhoneTask _task = new InvitationPhoneTask(invite);
                _tapeTaskQueue.add(_task);
                return null;
            }
        }).subscribe();
    }
}
