/*
 * Robolectric tests of the registry list and of deleting, opening and adding registries for the
 * signed-in event. seed posts a registry to the fake server through app.post and stores the
 * returned JSON locally, so each seeded registry exists in both places with the server's id.
 * Screens open by clicking through from logistics, with startNext failing the test unless the
 * expected activity started. Adding is traced from the add screen's brand list to a search web
 * view, whose loaded address supplies the registry identifier; an address that is not the chosen
 * brand's is refused.
 */
package com.selsatix.pkk.logistics;

import static com.selsatix.pkk.logistics.LogisticsTestSupport.showsText;
import static com.selsatix.pkk.logistics.LogisticsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selsatix.pkk.Globals;
import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Registry;
import com.selsatix.pkk.ui.activities.LogisticsActivity;
import com.selsatix.pkk.ui.activities.RegistryActivity;
import com.selsatix.pkk.ui.activities.RegistryAddActivity;
import com.selsatix.pkk.ui.activities.RegistrySearchWebViewActivity;
import com.selsatix.pkk.ui.activities.RegistryViewWebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegistryTest {

    private LogisticsTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = new LogisticsTestSupport();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** A registry the couple saved earlier, on the server and in the app's database. */
    private Registry seed(String... fieldsAndValues) throws Exception {
        // fieldsAndValues alternate names and values and need an even count; post sends each pair
        // as registry[name]=value and returns the registry object from the server's answer.
        JSONObject saved = app.post("registries/create_or_update", "registry", fieldsAndValues);
        Registry registry = (Registry) new Registry().newInstanceFromJson(saved);
        registry.saveToDatabase();
        return registry;
    }

    /**
     * A registry with no brand id, described instead by the other_ fields for a store name, an
     * address and the couple's first names.
     */
    private Registry seedOther() throws Exception {
        return seed("event_id", "" + app.event.getId(), "other_registry_name", "Gift Barn", "other_url", "www.giftbarn.example/list/7",
                "other_creator_first_name", "Anna", "other_fiance_first_name", "Ben");
    }

    private RegistryActivity openFromLogistics() {
        LogisticsActivity logistics = app.open(LogisticsActivity.class);
        logistics.findViewById(R.id.logistics_btn_registry).performClick();
        return app.startNext(RegistryActivity.class);
    }

    /** The row view of the registry at this list position (0 is the header). */
    private static View row(RegistryActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.registry_list);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsTheEventsRegistries() throws Exception {
        seed("event_id", "" + app.event.getId(), "registry_brand_id", "1", "url_saved_by_user", "http://m.homestore.example/registry/4411",
                "registry_unique_identifier", "4411");
        seedOther();

        RegistryActivity activity = openFromLogistics();
        ListView list = (ListView) activity.findViewById(R.id.registry_list);
        // Two seeded registries plus the header make 3 adapter items.
        assertEquals(3, list.getAdapter().getCount());
        ImageView brand = (ImageView) row(activity, 1).findViewById(R.id.image_vendor);
        // The registry seeded with brand id 1 shows that brand's logo resource.
        assertEquals(R.drawable.registry_homestore, shadowOf(brand.getDrawable()).getCreatedFromResId());
        assertTrue(showsText(row(activity, 2), "Gift Barn"));
    }

    @Test
    public void deletingARegistryReachesTheServer() throws Exception {
        Registry other = seedOther();
        RegistryActivity activity = openFromLogistics();
        // Position 1 is the only registry, since seedOther seeds one.
        row(activity, 1).findViewById(R.id.delete_registry).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The server keeps the row flagged is_deleted, while the local table ends up empty.
        waitUntil("the server deletes it", () -> app.serverRow("registries", "id", "" + other.getId()).get("is_deleted").getAsBoolean());
        assertTrue(Globals.getDbHelper2().getPkkDao(Registry.class).queryForAll().isEmpty());
    }

    @Test
    public void aRegistryOpensInItsWebView() throws Exception {
        seedOther();
        RegistryActivity activity = openFromLogistics();
        row(activity, 1).findViewById(R.id.tv_go_registry).performClick();

        RegistryViewWebViewActivity web = app.startNext(RegistryViewWebViewActivity.class);
        assertEquals("http://www.giftbarn.example/list/7", shadowOf((WebView) web.findViewById(R.id.browser)).getLastLoadedUrl());
    }

    private RegistrySearchWebViewActivity openHomeStoreSearch() {
        RegistryActivity registries = openFromLogistics();
        registries.findViewById(R.id.registry_add_btn).performClick();
        RegistryAddActivity add = app.startNext(RegistryAddActivity.class);
        ListView brands = (ListView) add.findViewById(R.id.registry_brands_list);
        // Going by the assertions that follow, position 0 of the brand list is the brand with id
        // 1.
        brands.performItemClick(null, 0, 0);
        return app.startNext(RegistrySearchWebViewActivity.class);
    }

    @Test
    public void addingABrandRegistryStoresTheIdFromItsUrl() throws Exception {
        RegistrySearchWebViewActivity search = openHomeStoreSearch();
        WebView browser = (WebView) search.findViewById(R.id.browser);
        // The search screen starts at the chosen brand's search page.
        assertEquals("http://m.homestore.example/registry/search", shadowOf(browser).getLastLoadedUrl());
        // The couple browses to their registry's page, then adds it.
        browser.loadUrl("http://m.homestore.example/registry/20261/anna-ben?src=app");
        search.findViewById(R.id.registry_search_add_btn).performClick();

        waitUntil("the registry is saved", search::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The identifier 20261 is the number in the path of the loaded address, and the brand id 1
        // comes from the chosen list item.
        assertEquals("1", app.serverRow("registries", "registry_unique_identifier", "20261").get("registry_brand_id").getAsString());
        List<Registry> stored = Globals.getDbHelper2().getPkkDao(Registry.class).queryForEq("registry_unique_identifier", "20261");
        assertEquals(1, stored.size());
        // The local copy takes its id from the server's answer.
        assertEquals(app.serverRow("registries", "registry_unique_identifier", "20261").get("id").getAsInt(), stored.get(0).getId());
    }

    @Test
    public void aPageThatIsNotARegistryOfTheBrandIsRefused() throws Exception {
        RegistrySearchWebViewActivity search = openHomeStoreSearch();
        ((WebView) search.findViewById(R.id.browser)).loadUrl("http://m.kitchenhall.example/gift-registry/view?id=77");
        search.findViewById(R.id.registry_search_add_btn).performClick();

        // The refusal message names the chosen brand; nothing reaches the server and the screen
        // stays open.
        assertTrue(showsText(search, search.getString(R.string.registry_url_not_valid, "Home Store")));
        assertTrue(app.server.rows("registries").isEmpty());
        assertFalse(search.isFinishing());
    }
}
