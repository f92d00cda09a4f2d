/*
 * Offers one row per registry brand plus a final "other" row, and opens the matching screen for a
 * result. Both child screens save through saveRegistry, which finishes the child with RESULT_OK.
 * This screen then passes RESULT_OK on to its own caller and closes. saveRegistry posts the
 * registry to the server; on a reply that holds the registry, it swaps the local row for the
 * server's copy.
 */
package com.selsatix.pkk.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.RegistryBrandManager;
import com.selsatix.pkk.entities.RegistryBrandManager.RegistryBrand;
import com.selsatix.pkk.model.db.PkkDao;
import com.selsatix.pkk.model.db.data.PkkEntity;
import com.selsatix.pkk.model.db.data.Registry;
import com.selsatix.pkk.ui.Crouton;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Picks what to add: a brand registry, found in that brand's site (RegistrySearchWebViewActivity),
 * or another registry entered by name (RegistryAddOthersActivity). RESULT_OK once one is saved.
 */
public class RegistryAddActivity extends PkkBaseActivity {

    /**
     * One code serves both the brand and the "other" screens; onActivityResult does not tell them
     * apart.
     */
    private static final int REQUEST_ADD = 502;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registry_add);
        setAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
        // The brands are keyed by brand id; row i shows valueAt(i), and keyAt(i) is that brand's
        // id, which need not equal i.
        final SparseArray<RegistryBrand> brands = RegistryBrandManager.getBrands();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < brands.size(); i++) names.add(brands.valueAt(i).displayName);
        // Appended after every brand, so the "other" row's position equals brands.size().
        names.add(getString(R.string.registry_add_other));

        ListView list = (ListView) findViewById(R.id.registry_brands_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // With 3 brands, positions 0 to 2 open the brand's search screen and position 3
                // opens the "other" form.
                if (position < brands.size()) {
                    intent = new Intent(RegistryAddActivity.this, RegistrySearchWebViewActivity.class);
                    // The id is sent, not the row index, because the search screen looks the brand
                    // up with getBrands().get(brandId).
                    intent.putExtra("brandId", brands.keyAt(position));
                    intent.putExtra(PkkBaseWebViewActivity.URL_INTENT_KEY, brands.valueAt(position).searchUrl);
                    intent.putExtra(PkkBaseWebViewActivity.DISPLAY_NAME_INTENT_KEY, brands.valueAt(position).displayName);
                } else {
                    intent = new Intent(RegistryAddActivity.this, RegistryAddOthersActivity.class);
                }
                startActivityForResult(intent, REQUEST_ADD);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves this list open, so the user can pick again.
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Saves a new registry on the server and in the database. The local copy has no server id, so
     * the server's copy replaces it; then the screen closes with RESULT_OK.
     */
    static void saveRegistry(final Activity activity, final Registry registry) {
        registry.saveToServerAndDatabase("registries/create_or_update", new PkkEntity.OnServerTaskCompleted() {
            @Override
            public void onCompleted(JsonObject response) {
                // A reply without "registry" counts as failure: the server's "error" text is shown
                // if present, else a generic message, and the screen stays open so the user can
                // retry.
                if (!response.has("registry")) {
                    Crouton.showText(activity, response.has("error") ? response.get("error").getAsString()
                            : activity.getString(R.string.registry_save_error));
                    return;
                }
                try {
                    // queryForMatchingArgs finds the stored rows whose fields equal the unsent
                    // registry's, and these are removed before the server's copy is parsed and
                    // saved, so the table does not hold both. The reply goes through toString into
                    // an org.json JSONObject because newInstanceFromJson takes that type.
                    PkkDao<Registry, Integer> dao = Globals.getDbHelper2().getPkkDao(Registry.class);
                    dao.delete(dao.queryForMatchingArgs(registry));
                    ((Registry) registry.newInstanceFromJson(new JSONObject(response.get("registry").toString()))).saveToDatabase();
                } catch (Exception e) {
                    // A storage failure is only logged; the screen still closes with RESULT_OK,
                    // because the server accepted the registry.
                    Timber.e(e, "Could not store the saved registry");
                }
                // This finishes the activity passed in, the search web view or the "other" form,
                // and its RESULT_OK reaches RegistryAddActivity.onActivityResult.
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        }, false);
    }
}
