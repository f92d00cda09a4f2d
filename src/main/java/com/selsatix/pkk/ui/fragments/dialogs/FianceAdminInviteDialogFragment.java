/*
 * Lets the user type the fiance's e-mail, prefilled from the current event. Send validates the
 * address, saves it through the event and closes the dialog; cancel closes it with nothing saved.
 */
package com.selsatix.pkk.ui.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.utils.PkkValidationUtils;

import javax.inject.Inject;

/**
 * Invites the fiance to co-administer the current event: the e-mail typed here is stored on the
 * event and sent to the server (e/{id}/update_fiance_admin). An invalid address keeps the dialog.
 */
public class FianceAdminInviteDialogFragment extends PkkBaseDialogFragment {

    /**
     * Supplies the current event both for prefilling the field and for saving.
     */
    @Inject UserSession _session;

    private EditText _email;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set on the dialog the base DialogFragment creates, because this class
        // builds its content in onCreateView instead of onCreateDialog.
        getDialog().setTitle(R.string.fiance_invite_title);
        View v = inflater.inflate(R.layout.dialog_fiance_admin_invite, container, false);
        _email = ButterKnife.findById(v, R.id.fianceInviteEmail);
        _email.setText(_session.getCurrentEvent().getFianceEmail());
        ButterKnife.findById(v, R.id.fianceInviteSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInviteClicked();
            }
        });
        ButterKnife.findById(v, R.id.fianceInviteCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return v;
    }

    void onInviteClicked() {
        // Only a passing check saves and dismisses; when it fails, the dialog stays open so the
        // address can be corrected.
        if (PkkValidationUtils.noErrorsShownForEmail(getActivity(), _email)) {
            Event event = _session.getCurrentEvent();
            // The text is trimmed before saving, so leading or trailing spaces typed in the field
            // are not stored.
            event.saveFianceAdminEmailToServerAndDatabase(_email.getText().toString().trim(), null);
            dismiss();
        }
    }
}
