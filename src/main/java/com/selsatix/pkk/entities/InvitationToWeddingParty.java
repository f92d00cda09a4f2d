/*
 * Builds invite links and the invite text for the session's current event. It also opens the email
 * or SMS choice dialog and starts the contact import screen for either channel. The session and
 * settings are injected. The admin flag and event view model are derived once in the constructor,
 * and the other methods read the session's current event and user.
 */
package com.selsatix.pkk.entities;

import android.content.Context;
import android.os.Bundle;

import com.selsatix.pkk.LocalSettings;
import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.activities.ContactImportActivity;
import com.selsatix.pkk.ui.activities.PkkBaseActivity;
import com.selsatix.pkk.ui.fragments.dialogs.MultiSelectChoiceBusDialogFragment;
import com.selsatix.pkk.ui.viewmodels.EventViewModel;
import com.selsatix.pkk.utils.Bundler;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;
import com.selsatix.pkk.utils.IntentUtils;
import com.selsatix.pkk.utils.PkkPermissionsUtils;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Builds the invite short url and the invite message
 * Also is responsible for launching the contact import screen and the email / sms choice dialog
 */
public class InvitationToWeddingParty {

    private LocalSettings _settings;
    private UserSession _session;
    private EventViewModel _evm;
    private boolean _isAdmin;

    public static final int CHOICE_EMAIL = 0;
    public static final int CHOICE_SMS = 1;

    public static final String FRAGTAG_MCHOICE_INVITE_GUEST_DIALOG = "MultiSelectChoiceInviteByEmailOrSms";


    private final String TYPE_SMS = "sms";
    private final String TYPE_EMAIL = "email";

    @Inject
    public InvitationToWeddingParty(UserSession currentSession, LocalSettings settings) {

        // Fields are set only when a session exists; later calls read _session, so they need the
        // constructor to have seen a session.
        if (currentSession.hasSession()) {
            this._session = currentSession;
            this._settings = settings;

            // Admin status is fixed here for getInviteMessage, while the dialog and tracking ask
            // the session again on each call.
            _isAdmin = PkkPermissionsUtils.isThisUserAdminOfEvent(_session.getCurrentUser().getId(), _session.getCurrentEvent().getId());

            _evm = new EventViewModel(_session.getCurrentEvent());
        }
    }

    /**
     * Show dialog asking if user wants to send using email or sms
     *
     * @param dialogActionTitle If true the dialog shows the invite title, if false it has no title
     */
    public void showInviteDialog(PkkBaseActivity host, boolean dialogActionTitle) {
        // Keys are CHOICE_EMAIL and CHOICE_SMS; only admins get the email entry, so a guest's
        // dialog has the SMS entry alone.
        ParcelableSparseArray emailSms = new ParcelableSparseArray();
        if (_session.isUserAdminOfCurrentEvent()) {
            emailSms.put(CHOICE_EMAIL, host.getString(R.string.email));
        }

        // guests can use cell invites
        emailSms.put(CHOICE_SMS, host.getString(R.string.sms));

        String screenDialogTitle = dialogActionTitle ? host.getString(R.string.invite_guests_single) : MultiSelectChoiceBusDialogFragment.NO_TITLE_FOR_DIALOG;
        MultiSelectChoiceBusDialogFragment.show(
                host.getSupportFragmentManager(),
                FRAGTAG_MCHOICE_INVITE_GUEST_DIALOG,
                emailSms,
                screenDialogTitle,
                null);
    }

    public void openEmailInvite(Context ctx, String inviteSource) {
        // The true flag starts contact import in email mode; openSmsInvite passes false; the
        // source screen goes along for the import screen.
        Bundle b = new Bundler("searchingEmailContacts", true)
                .with("inviteSentFromSourceScreen", inviteSource)
                .build();

        // user trying to invite others via an email
        new IntentNavigatorBuilder(ctx, ContactImportActivity.class)
                .withRequestCode(IntentUtils.REQ_CODE_CONTACT_IMPORT)
                .withAnimations(R.anim.fade_in, R.anim.fade_out)
                .withBundleExtras(b)
                .startActivity();

        PkkTracker.trackClick(
                "invite_guests",
                String.format("%s_%s", _session.isUserAdminOfCurrentEvent() ? "admin" : "guest", "email"),
                inviteSource,
                -1,
                "xcf_invites");
    }

    public void openSmsInvite(Context ctx, String inviteSource) {
        Bundle b = new Bundler("searchingEmailContacts", false)
                .with("inviteSentFromSourceScreen", inviteSource)
                .build();

        // user trying to invite others via sms
        new IntentNavigatorBuilder(ctx, ContactImportActivity.class)
                .withRequestCode(IntentUtils.REQ_CODE_CONTACT_IMPORT)
                .withAnimations(R.anim.fade_in, R.anim.fade_out)
                .withBundleExtras(b)
                .startActivity();

        PkkTracker.trackClick(
                "invite_guests",
                String.format("%s_%s", _session.isUserAdminOfCurrentEvent() ? "admin" : "guest", "sms"),
                inviteSource,
                -1,
                "xcf_invites");
    }

    /**
     * Admins and guests get a different invite text
     *
     * @return Message to include with the invite
     */
    public String getInviteMessage(Context ctx) {
        // Both templates use the SMS short URL and the invite code; the guest template also puts
        // the couple's names first.
        return _isAdmin
                ? ctx.getString(R.string.invite_text_admin, getInviteUrl(TYPE_SMS), _session.getCurrentEvent().getInviteCode())
                : ctx.getString(R.string.invite_text_guest, _evm.getCouplesName(), getInviteUrl(TYPE_SMS), _session.getCurrentEvent().getInviteCode());
    }

    /**
     * @return Short url for this event
     */
    public String getInviteUrl(String type) {
        String shortUrl = "http://invite.example/";

        // The type is matched ignoring case, so "SMS" appends the SMS short code; any other type
        // is logged and only the base URL is returned.
        if (TYPE_SMS.equalsIgnoreCase(type)) {
            shortUrl += _session.getCurrentEvent().getInviteShortCodeForSms();
        } else if (TYPE_EMAIL.equalsIgnoreCase(type)) {
            shortUrl += _session.getCurrentEvent().getInviteShortCodeForEmail();
        } else {
            Timber.e("We didn't get a known type for the Invitation ShortCode - sent Email as fallback");
        }


        return shortUrl;
    }
}
