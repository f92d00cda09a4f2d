/*
 * Backs the screen for inviting people to a conversation. It merges the current event's guest
 * memberships and the phone contacts into one list of section headers, member rows and contact
 * rows, and tracks which rows are selected. getMemberAndContacts has to emit first, because it
 * fills the row list that onMemberOrContactSelected indexes and from which the selected contacts
 * and members are rebuilt. isConversationInfoMissing or setConversation sets the target
 * conversation. makeSendbridgeCallForCopy, addSelectedMembersToConversation and the deep-link
 * builder all read that conversation. Selected members are added through the messaging API.
 * Selected contacts are queued as phone invites and supply the numbers for a native SMS.
 */
package com.selsatix.pkk.ui.viewmodels;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.AddressBookManagerTranslator;
import com.selsatix.pkk.entities.PkkServerResponseGeneric;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.entities.SendbridgeContact;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Conversation;
import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.models.Contact;
import com.selsatix.pkk.models.EventPhoneInvite;
import com.selsatix.pkk.network.api.PkkMessagingApi;
import com.selsatix.pkk.network.api.SendbridgeApi;
import com.selsatix.pkk.network.tape.TapeTaskQueue;
import com.selsatix.pkk.network.tape.task.InvitationPhoneTask;
import com.selsatix.pkk.ui.entities.ConversationInviteRow;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.PkkDateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

import timber.log.Timber;

@Singleton
public class ConversationInvitePeopleViewModel {

    final Gson _gson;
    final UserSession _userSession;
    final TapeTaskQueue _tapeTaskQueue;
    final PkkMessagingApi _messagingApi;

    /**
     * Rows as the list shows them, with header rows included, so positions line up with the idx
     * given to onMemberOrContactSelected.
     */
    List<ConversationInviteRow> _conversationInviteRowList = new ArrayList<>();
    /**
     * These two lists are always derived from the rows' isSelected flags by _initContactsSelected
     * and _initMembersSelected, and are never edited one item at a time.
     */
    private List<Contact> _contactsSelected = new ArrayList<>();
    private List<User> _membersSelected = new ArrayList<>();
    /**
     * Set by onContinueButtonClicked, cleared by enableContinueButton, and read through
     * wasContinueButtonClicked.
     */
    private boolean _startedAddingGuests = false;
    private String _smsBodyText = "";
    /**
     * Only "ConversationSettingsFragment" means an existing conversation is being extended. Any
     * other value, including this initial "", makes shouldCreateNewConversation true.
     */
    private String _rqstOrigin = "";
    private String _conversationTitle = "";

    final private AddressBookManagerTranslator _abmt;
    /**
     * Stays null until setConversation. The Sendbridge call, addSelectedMembersToConversation and
     * _getDeepLinkPath all dereference it, so it has to be set before they run.
     */
    Conversation _conversation = null;

    public static final boolean HAS_CONTACTS = true;
    public static final boolean INCLUDE_ADMINS = false;

    //-- PUBLIC

    @Inject
    public ConversationInvitePeopleViewModel(Gson gson, UserSession userSession, AddressBookManagerTranslator abmt, PkkMessagingApi messagingApi, TapeTaskQueue tapeTaskQueue) {
        _userSession = userSession;
        _abmt = abmt;
        _gson = gson;
        _messagingApi = messagingApi;
        _tapeTaskQueue = tapeTaskQueue;
    }

    // Public Helpers

    public Observable<List<ConversationInviteRow>> getMemberAndContacts(final Context ctx) {
        // combineLatest emits only after both sources have emitted, then again whenever either one
        // emits. Each emission rebuilds the whole row list and both selection lists.
        return Observable.combineLatest(
                _userSession.getCurrentEvent().findGuestMemberships(_userSession.getCurrentUser().getId(), INCLUDE_ADMINS),
                _abmt.getPhoneContactsObservable(PkkApplication.get()),
                new Func2<List<Membership>, List<Contact>, List<ConversationInviteRow>>() {
                    @Override
                    public List<ConversationInviteRow> call(List<Membership> memberships, List<Contact> contacts) {
                        // These counts are the raw source sizes, taken before any header row is
                        // added.
                        PkkTracker.trackAppData("number_of_contacts_found_for_invite", null, null, null, contacts.size(), "xcf_messaging");
                        PkkTracker.trackAppData("number_of_members_found_for_invite", null, null, null, memberships.size(), "xcf_messaging");
                        // The old list is replaced rather than cleared, so a list already handed
                        // to a subscriber is left unchanged.
                        _conversationInviteRowList = new ArrayList<>();

                        // Add memberships directly
                        for (Membership membership : memberships) {
                            _conversationInviteRowList.add(new ConversationInviteRow(membership));
                        }

                        // Add members header
                        int sizeOfMemberships = _conversationInviteRowList.size();
                        if (sizeOfMemberships > 0) {
                            ConversationInviteRow sectionForMembers = new ConversationInviteRow(ctx.getString(R.string.section_head_members_in_members_and_contacts));
                            _conversationInviteRowList.add(0, sectionForMembers);
                            // With 3 memberships, the header goes to index 0 and the count becomes
                            // 4, which is the index right after the last member row.
                            sizeOfMemberships++;
                        }

                        // Add contacts
                        for (Contact contact : contacts) {
                            _conversationInviteRowList.add(new ConversationInviteRow(contact));
                        }

                        // Add gap for contacts heading if we have any actual contacts
                        if (sizeOfMemberships != _conversationInviteRowList.size()) {
                            ConversationInviteRow sectionForContacts = new ConversationInviteRow(ctx.getString(R.string.section_head_contacts_in_members_and_contacts));
                            _conversationInviteRowList.add(sizeOfMemberships, sectionForContacts);
                        }
                        // The selections of an earlier visit go with the rows they were made on.
                        _contactsSelected = _initContactsSelected();
                        _membersSelected = _initMembersSelected();
                        return _conversationInviteRowList;
                    }
                }
        );
    }

    public Observable<String> makeSendbridgeCallForCopy(final SendbridgeApi sendbridgeApi, final Context ctx) {
        Observable<String> OBS;

        // Sendbridge is called only when at least one contact is selected. Otherwise the method
        // emits "" at once with no network call.
        if (shouldSendNativeSms()) {
            OBS = _getSelectedContactsAsSendbridgeContacts().flatMap(new Func1<List<JsonElement>, Observable<String>>() {
                @Override
                public Observable<String> call(List<JsonElement> sendbridgeContacts) {
                    String title = ctx.getResources().getString(R.string.sendbridge_title_manual_create);
                    String deviceGuid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                    String deviceLanguage = Locale.getDefault().toString();
                    String from = _userSession.getCurrentUser().getName();
                    String creationTime = PkkDateUtils.getDateString("yyyy-MM-dd HH:mm:ss Z", PkkDateUtils.getDefaultTimeZone(), new DateTime().toDate());
                    Boolean isManualSend = true;
                    JsonObject customParams = new JsonObject();
                    customParams.addProperty("conversation_name", _conversation.getTitle());
                    customParams.addProperty("is_public", _conversation.isPublic());
                    customParams.addProperty("creator_name", _userSession.getCurrentEvent().getCreatorFullName());
                    customParams.addProperty("fiance_name", _userSession.getCurrentEvent().getFianceFullName());

                    String platformCode = "GMES";
                    // The platform code depends only on whether the user is an admin of the
                    // current event.
                    if (_userSession.isUserAdminOfCurrentEvent()) {
                        platformCode = "AMES";
                    }

                    Timber.d("Making Sendbridge call for copy");
                    return sendbridgeApi.sendInviteEvent(title, deviceGuid, deviceLanguage, from, String.valueOf(_userSession.getCurrentUser().getId()), creationTime, isManualSend, sendbridgeContacts, platformCode, _conversation.getRefCode(), _getDeepLinkPath(), _gson.toJsonTree(customParams)).map(new Func1<JsonElement, String>() {
                        @Override
                        public String call(JsonElement jsonElement) {
                            // Takes the body text from the first object in the response array. An
                            // empty array or a missing body field throws, and RxJava's map passes
                            // that to the subscriber as an error.
                            return jsonElement.getAsJsonArray().get(0).getAsJsonObject().get("body").getAsString();
                        }
                    });
                }
            });
        } else {
            Timber.d("Not sending sms so no Sendbridge call for copy");
            OBS = Observable.just("");
        }
        return OBS;
    }

    public Observable<Boolean> addSelectedMembersToConversation() {
        Observable<Boolean> OBS;

        // With no members selected, the method emits true without calling the server. Otherwise
        // every selected user's ident code goes into one addUsersToConversation request, and the
        // method emits that response's success flag.
        if (_membersSelected.size() < 1) {
            OBS = Observable.just(true);

        } else {
            Timber.d("add existing members to conversation");
            OBS = Observable.from(_membersSelected).map(new Func1<User, String>() {
                @Override
                public String call(User user) {
                    return user.getIdentCode();
                }
            }).toList().flatMap(new Func1<List<String>, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(List<String> identCodes) {
                    // The tracked value is the number of ident codes, which is one per selected
                    // member.
                    PkkTracker.trackUiEvent("user_added_existing_members", shouldCreateNewConversation() ? "conversation_new" : "conversation_existing", null, identCodes.size(), "xcf_messaging");
                    return _messagingApi.addUsersToConversation(_conversation.getIdentCode(), identCodes).map(new Func1<PkkServerResponseGeneric, Boolean>() {
                        @Override
                        public Boolean call(PkkServerResponseGeneric pkkServerResponseGeneric) {
                            return pkkServerResponseGeneric.isSuccess();
                        }
                    });
                }
            });
        }
        return OBS;
    }

    public void sendEventPhoneInviteInfoToServer() {
        PkkTracker.trackUiEvent("user_invited_contacts", shouldCreateNewConversation() ? "conversation_new" : "conversation_existing", null, _contactsSelected.size(), "xcf_messaging");
        Observable.from(_contactsSelected).flatMap(new Func1<Contact, Observable<?>>() {
            @Override
            public Observable<?> call(Contact contact) {
                // The invite goes onto the tape task queue as an InvitationPhoneTask rather than
                // being sent directly. inviteSentFrom follows shouldCreateNewConversation.
                EventPhoneInvite invite = new EventPhoneInvite.EventPhoneInviteBuilder()
                        .userId(_userSession.getCurrentUser().getId())
                        .eventId(_userSession.getCurrentEvent().getId().intValue())
                        .name(contact.getName())
                        .phoneNumber(contact.getPhoneNumber())
                        .inviteSentFrom(shouldCreateNewConversation() ? "ConversationNew" : "ConversationExisting")
                        .build();

                InvitationPhoneTask invitationPhoneTask = new InvitationPhoneTask(invite);
                _tapeTaskQueue.add(invitationPhoneTask);
                return null;
            }
        }).subscribe();
    }

    public int getNumberOfMemberAndContactsSelected() {
        return _contactsSelected.size() + _membersSelected.size();
    }

    public void setRequestOrigin(String requestOrigin) {
        _rqstOrigin = requestOrigin;
    }

    public List<String> getSmsNumbers() {
        List<String> smsNumbers = new ArrayList<>();

        // Numbers follow the row order of the selected contacts, one per contact, with duplicates
        // kept.
        for (Contact contact : _contactsSelected) {
            smsNumbers.add(contact.getPhoneNumber());
        }
        return smsNumbers;
    }

    public String getSmsBodyText() {
        return _smsBodyText;
    }

    public void setSmsBodyText(String smsBodyText) {
        _smsBodyText = smsBodyText;
    }

    public boolean shouldEnableContinueBtn() {
        return getNumberOfMemberAndContactsSelected() > 0;
    }

    public boolean isConversationInfoMissing(String conversationIdentCode, String conversationTitle) {
        boolean missingConversationInfo = false;

        // The conversation and title are cleared first, so nothing from an earlier call carries
        // over.
        setConversation(null);
        // First, if ident code exists, get the conversation object
        if (CoreNullnessUtils.isNotNullOrEmpty(conversationIdentCode)) {
            Conversation conversation = new Conversation().findByIdentCode(conversationIdentCode);
            // If a new conversation, store title, or if not new, store conversation object
            if (conversation == null && !shouldCreateNewConversation()) {
                Timber.e("We didn't get a conversation reference, when we really should have");
                missingConversationInfo = true;
            } else {
                setConversation(conversation);
            }
        } else {
            // If ident code for conversation isn't being passed up, store title for new convo
            setConversationTitle(conversationTitle);
        }

        return missingConversationInfo;
    }

    public void onMemberOrContactSelected(int idx) {
        // idx counts header rows too, so it must be a position in the list most recently emitted
        // by getMemberAndContacts.
        ConversationInviteRow clickedConversationInviteRow = _conversationInviteRowList.get(idx);
        // view type 2: contact row
        if (clickedConversationInviteRow.getViewType() == 2) {
            // Contact rows toggle the Contact itself and copy its flag. Other
            // rows, headers included, just flip their flag, and only type 1 and 2 rows are ever
            // collected.
            clickedConversationInviteRow.getContact().toggleSelected();
            clickedConversationInviteRow.isSelected = clickedConversationInviteRow.getContact().isSelected();
        } else {
            clickedConversationInviteRow.isSelected = !clickedConversationInviteRow.isSelected;
        }

        // Both selections are rebuilt from every row after each click, so the counts, the SMS
        // numbers and shouldSendNativeSms follow the new flags.
        _contactsSelected = _initContactsSelected();
        _membersSelected = _initMembersSelected();
    }

    public void onContinueButtonClicked() {
        _startedAddingGuests = true;
    }

    public void enableContinueButton() {
        _startedAddingGuests = false;
    }

    public boolean wasContinueButtonClicked() {
        return _startedAddingGuests;
    }

    public boolean shouldSendNativeSms() {
        // This is true exactly when a contact, not just a member, is selected, and it also decides
        // whether makeSendbridgeCallForCopy calls Sendbridge.
        return _contactsSelected.size() > 0;
    }

    public Conversation getConversation() {
        return _conversation;
    }

    public void setConversation(Conversation conversation) {
        // Keeps the title in step with the conversation: null clears the title, and a conversation
        // overwrites any title set earlier with its own title.
        _conversation = conversation;
        if (conversation == null) {
            setConversationTitle(null);
        } else {
            setConversationTitle(_conversation.getTitle());
        }
    }

    public boolean shouldShowCloseButton() {
        // Always the opposite of shouldCreateNewConversation. A null or empty origin gives false
        // here.
        return "ConversationSettingsFragment".equals(_rqstOrigin);
    }

    public boolean shouldCreateNewConversation() {
        return !"ConversationSettingsFragment".equals(_rqstOrigin);
    }

    public String getConversationTitle() {
        return _conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        _conversationTitle = conversationTitle;
    }

    /**
     * PRIVATE
     */

    private List<Contact> _initContactsSelected() {
        // Assigns the field and also returns it, so the caller's own assignment stores the same
        // list.
        _contactsSelected = new ArrayList<>();
        for (ConversationInviteRow conversationInviteRow : _conversationInviteRowList) {
            // view type 2: contact row
            if (conversationInviteRow.getViewType() == 2 && conversationInviteRow.isSelected) {
                _contactsSelected.add(conversationInviteRow.getContact());
            }
        }
        return _contactsSelected;
    }

    private List<User> _initMembersSelected() {
        _membersSelected = new ArrayList<>();
        for (ConversationInviteRow conversationInviteRow : _conversationInviteRowList) {
            // view type 1: member row
            if (conversationInviteRow.getViewType() == 1 && conversationInviteRow.isSelected) {
                _membersSelected.add(conversationInviteRow.getUser());
            }
        }
        return _membersSelected;
    }

    private Observable<List<JsonElement>> _getSelectedContactsAsSendbridgeContacts() {
        // Turns each selected contact's name and number into a SendbridgeContact JSON tree, and
        // emits them together as one list.
        return Observable.from(_contactsSelected).map(new Func1<Contact, JsonElement>() {
            @Override
            public JsonElement call(Contact contact) {
                return _gson.toJsonTree(new SendbridgeContact(contact.getName(), contact.getPhoneNumber()));
            }
        }).toList();
    }

    final String _getDeepLinkPath() {
        // Builds a query string with a fixed parameter order, such as
        // action=join_conversation&wedding_date=..., form-encoded as UTF-8. event_short_code and
        // refcode both carry the conversation's ref code.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("action", "join_conversation"));
        nameValuePairs.add(new BasicNameValuePair("wedding_date", PkkDateUtils.getDateString("yyyy-MM-dd", PkkDateUtils.getDefaultTimeZone(), _userSession.getCurrentEvent().getWeddingDate())));
        nameValuePairs.add(new BasicNameValuePair("event_ident_code", _userSession.getCurrentEvent().getIdentCode()));
        nameValuePairs.add(new BasicNameValuePair("creator_first_name", _userSession.getCurrentEvent().getCreatorFirstName()));
        nameValuePairs.add(new BasicNameValuePair("fiance_first_name", _userSession.getCurrentEvent().getFianceFirstName()));
        nameValuePairs.add(new BasicNameValuePair("event_image_mobile_url", _userSession.getCurrentEvent().getEventImageMobileUrl()));
        nameValuePairs.add(new BasicNameValuePair("event_short_code", _conversation.getRefCode()));
        nameValuePairs.add(new BasicNameValuePair("refcode", _conversation.getRefCode()));
        nameValuePairs.add(new BasicNameValuePair("conversation_ident_code", _conversation.getIdentCode()));
        nameValuePairs.add(new BasicNameValuePair("user_role", "guest"));
        return URLEncodedUtils.format(nameValuePairs, "utf-8");
    }

}
