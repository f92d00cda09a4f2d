package com.selsatix.pkk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.EventEmailInvite;
import com.selsatix.pkk.models.Contact;
import com.selsatix.pkk.network.tape.TapeTaskQueue;
import com.selsatix.pkk.network.tape.task.InvitationEmailTask;
import com.selsatix.pkk.ui.fragments.ContactImportSelectGuestsFragment;
import com.selsatix.pkk.ui.fragments.ContactImportSourceSelectionFragment;
import com.selsatix.pkk.ui.viewmodels.ContactImportSelectGuestsViewModel;
import com.selsatix.pkk.utils.IntentUtils;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import dagger.Module;

/**
 * Invites guests from contacts, by e-mail or by SMS (extra "searchingEmailContacts"). E-mail
 * first asks where the contacts come from (the phone or a mail provider), then the guests are
 * picked; each pick becomes an e-mail invite queued for the server, and the result 10060 carries
 * invitationsSentCount. SMS starts at the guest picker, which sends the texts itself.
 */
public class ContactImportActivity extends PkkBaseGraphActivity {

    /** Back on the guest picker goes to the picker, which knows where back leads. */
    public static class OnBackPressedFromInnerFragment {
    }

    @Module(injects = {ContactImportActivity.class, ContactImportSelectGuestsFragment.class,
            ContactImportSourceSelectionFragment.class}, library = true)
    public static class ContactImportModule {
    }

    static final int SCREEN_SOURCE_SELECTION = 0;
    static final int SCREEN_SELECT_GUESTS = 1;

    @Inject UserSession _session;
    @Inject TapeTaskQueue _tapeTaskQueue;
    @Inject ContactImportSelectGuestsViewModel _guests;

    private boolean _searchingEmailContacts;
    private int _screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_import);
        _searchingEmailContacts = getIntent().getBooleanExtra(ContactImportSelectGuestsFragment.KEY_SEARCH_EMAIL_CONTACTS, true);

        if (savedInstanceState != null) {
            _screen = savedInstanceState.getInt("contactImportScreen");
        } else {
            _screen = _searchingEmailContacts ? SCREEN_SOURCE_SELECTION : SCREEN_SELECT_GUESTS;
            showScreen(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("contactImportScreen", _screen);
    }

    @Override
    public void onBackPressed() {
        if (_screen == SCREEN_SELECT_GUESTS) {
            scopedBus.post(new OnBackPressedFromInnerFragment());
        } else {
            super.onBackPressed();
        }
    }

    /** From the source selection to the guest picker; from the guest picker, sends the e-mail invites. */
    public void showNextScreen(boolean animate) {
        if (_screen == SCREEN_SOURCE_SELECTION) {
            _screen = SCREEN_SELECT_GUESTS;
            showScreen(animate);
        } else {
            sendEmailInvites();
        }
    }

    /** Back to the source selection; on the first screen, finishes only when asked to. */
    public void showPreviousScreen(boolean animate, boolean finishOnFirstScreen) {
        if (_screen == SCREEN_SELECT_GUESTS && _searchingEmailContacts) {
            _screen = SCREEN_SOURCE_SELECTION;
            showScreen(animate);
        } else if (finishOnFirstScreen) {
            finish();
        }
    }

    @Override
    protected List<Object> getGraphModules() {
        return Arrays.<Object>asList(new ContactImportModule());
    }

    private void showScreen(boolean animate) {
        Fragment screen = _screen == SCREEN_SOURCE_SELECTION ? new ContactImportSourceSelectionFragment()
                : new ContactImportSelectGuestsFragment();
        screen.setArguments(getIntent().getExtras());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.replace(R.id.contactImportContainer, screen).commit();
    }

    private void sendEmailInvites() {
        String inviteSentFrom = getIntent().getStringExtra(ContactImportSelectGuestsFragment.KEY_INVITE_SENT_FROM);
        List<Contact> guests = _guests.getSelectedGuests();
        for (Contact guest : guests) {
            _tapeTaskQueue.add(new InvitationEmailTask(EventEmailInvite.from(guest, null, _session, inviteSentFrom)));
        }

        setResult(IntentUtils.RES_CODE_CONTACT_IMPORT_INVITE_SENT, new Intent().putExtra("invitationsSentCount", guests.size()));
        finish();
    }
}
