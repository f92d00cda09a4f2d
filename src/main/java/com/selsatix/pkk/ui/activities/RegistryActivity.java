/*
 * Lists the current event's registries, together with the brands from RegistryBrandManager, in a
 * ListView, and shows the add button only to admins. showRegistries rebuilds the adapter from the
 * session's current event. It runs on create and again when the add screen returns RESULT_OK, so a
 * newly saved registry appears in the list.
 */
package com.selsatix.pkk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.RegistryBrandManager;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.ui.adapters.RegistryAdapter;

import javax.inject.Inject;

/**
 * The current event's registries, brand and other. Admins add one (RegistryAddActivity) or
 * delete one from its row; a row opens the registry in a web view.
 */
public class RegistryActivity extends PkkBaseActivity {

    /**
     * Matched in onActivityResult; any other request code, or a result other than RESULT_OK,
     * leaves the list as it is.
     */
    private static final int REQUEST_ADD_REGISTRY = 501;

    @Inject UserSession _session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registry);
        setAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
        showRegistries();
    }

    public void onAddRegistryClicked(View view) {
        startActivityForResult(new Intent(this, RegistryAddActivity.class), REQUEST_ADD_REGISTRY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_REGISTRY && resultCode == RESULT_OK) {
            showRegistries();
        }
    }

    private void showRegistries() {
        // A fresh adapter is built on each call, so the list reflects the event's registries as
        // they are at that moment.
        RegistryAdapter adapter = new RegistryAdapter(this, _session.getCurrentEvent().getRegistries(),
                RegistryBrandManager.getBrands());
        ((ListView) findViewById(R.id.registry_list)).setAdapter(adapter);
        // The admin flag is read from the adapter's mIsAdmin field; GONE, unlike INVISIBLE, also
        // frees the button's space for non-admins.
        findViewById(R.id.registry_add_btn).setVisibility(adapter.mIsAdmin ? View.VISIBLE : View.GONE);
    }
}
