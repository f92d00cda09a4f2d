/*
 * Collects a store name and URL, plus the couple's four names, which are prefilled from the
 * session's current event and can be edited. Save checks the name first, then the URL. It then
 * opens a confirmation dialog showing the store name and a line of the form "First Last & First
 * Last". The dialog calls back onOtherRegistryNamesConfirmed, which builds the registry from the
 * fields as they are then and saves it through RegistryAddActivity.saveRegistry.
 */
package com.selsatix.pkk.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.Registry;
import com.selsatix.pkk.ui.fragments.dialogs.ConfirmOtherRegistryNamesDialogFragment;
import com.selsatix.pkk.utils.PkkValidationUtils;

import javax.inject.Inject;

/**
 * Adds a registry of any other store by its name and URL, listed under the couple's names (filled
 * from the event). The names are confirmed in a dialog before the registry is saved.
 */
public class RegistryAddOthersActivity extends PkkBaseActivity {

    @Inject UserSession _session;

    private EditText mName, mUrl, mCreatorFirst, mCreatorLast, mFianceFirst, mFianceLast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registry_add_others);
        setAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
        mName = (EditText) findViewById(R.id.registry_other_name);
        mUrl = (EditText) findViewById(R.id.registry_other_url);
        mCreatorFirst = (EditText) findViewById(R.id.registry_other_creator_first_name);
        mCreatorLast = (EditText) findViewById(R.id.registry_other_creator_last_name);
        mFianceFirst = (EditText) findViewById(R.id.registry_other_fiance_first_name);
        mFianceLast = (EditText) findViewById(R.id.registry_other_fiance_last_name);
        Event event = _session.getCurrentEvent();
        // Only a starting value; whatever the fields hold at confirmation is what gets saved.
        mCreatorFirst.setText(event.getCreatorFirstName());
        mCreatorLast.setText(event.getCreatorLastName());
        mFianceFirst.setText(event.getFianceFirstName());
        mFianceLast.setText(event.getFianceLastName());
    }

    public void onSaveOtherRegistryClicked(View view) {
        // Only the first missing field is flagged on each click, name before URL; the four names
        // are not checked, so if all are empty the dialog line is just the spaces around "&".
        if (PkkValidationUtils.isEmpty(mName)) {
            mName.setError(getString(R.string.registry_other_name_required));
        } else if (PkkValidationUtils.isEmpty(mUrl)) {
            mUrl.setError(getString(R.string.registry_other_url_required));
        } else {
            ConfirmOtherRegistryNamesDialogFragment.show(getSupportFragmentManager(), text(mName),
                    text(mCreatorFirst) + " " + text(mCreatorLast) + " & " + text(mFianceFirst) + " " + text(mFianceLast));
        }
    }

    /** Called by the confirmation dialog. */
    public void onOtherRegistryNamesConfirmed() {
        // Every value is read again and trimmed here, and the registry is tied to the current
        // event's id.
        RegistryAddActivity.saveRegistry(this, Registry.newRegistryOtherInstance(_session.getCurrentEvent().getId(),
                text(mUrl), text(mName), text(mCreatorFirst), text(mCreatorLast), text(mFianceFirst), text(mFianceLast)));
    }

    /**
     * Strips leading and trailing whitespace, so the dialog and the saved registry never carry
     * padding the user typed.
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }
}
