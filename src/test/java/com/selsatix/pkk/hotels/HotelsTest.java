/*
 * Covers the hotel screens against the fake server from LogisticsTestSupport: search by place or
 * by current location, editing and saving a chosen result, deleting a saved hotel, the read-only
 * guest view and name validation. app.open starts a screen, app.startNext takes over the activity
 * the previous click started, and app.back walks back down that stack. seedHotel saves a hotel
 * with a small photo file and waits until the server has it. Tests that seed a hotel then find it
 * at landing position 1, right after the header row at 0.
 */
package com.selsatix.pkk.hotels;

import static com.selsatix.pkk.logistics.LogisticsTestSupport.showsText;
import static com.selsatix.pkk.logistics.LogisticsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selsatix.android.floatlabel.FloatLabelEditText;
import com.selsatix.android.floatlabel.FloatLabelMatchers;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.HotelSearchResult;
import com.selsatix.pkk.logistics.LogisticsTestSupport;
import com.selsatix.pkk.model.db.data.Hotel;
import com.selsatix.pkk.ui.activities.HotelDetailsActivity;
import com.selsatix.pkk.ui.activities.HotelDetailsForGuestsActivity;
import com.selsatix.pkk.ui.activities.HotelLandingActivity;
import com.selsatix.pkk.ui.activities.HotelSearchActivity;
import com.selsatix.pkk.ui.activities.HotelSearchResultsActivity;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HotelsTest {

    /**
     * Rebuilt in setUp for every test and stopped in tearDown.
     */
    private LogisticsTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = new LogisticsTestSupport();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The row view at this position of a screen's list (the landing list's 0 is its header). */
    private static View row(android.app.Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // Builds the row through the adapter with no recycled view. A click on it therefore
        // reaches only the listeners the adapter set on the row itself, not the ListView's item
        // click listener.
        return list.getAdapter().getView(position, null, list);
    }

    /** A hotel the couple saved earlier (with its photo), on the server and in the app's database. */
    private Hotel seedHotel() throws Exception {
        // The hotel belongs to the test event, and the three-byte file gives the save a local
        // background-image file to send.
        Hotel hotel = new Hotel(app.event.getId());
        hotel.setName("Lakeside Lodge");
        hotel.setPrice("120");
        hotel.setCurrency("USD");
        File photo = File.createTempFile("lodge", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        hotel.mLocalFilePathForBackgroundImage = photo.getPath();
        hotel.saveToServerAndDatabase(null);
        // The save reaches the server asynchronously, so the test waits for a row with the hotel's
        // ident code.
        waitUntil("the server has the hotel", () -> app.serverRow("hotels", "ident_code", hotel.getIdentCode()) != null);
        return hotel;
    }

    private HotelSearchResultsActivity searchFromLanding(String where) throws Exception {
        HotelLandingActivity landing = app.open(HotelLandingActivity.class);
        // Landing row 0 is the header that holds the search button.
        row(landing, R.id.hotelsListView, 0).findViewById(R.id.header_hotel_landing_btnSearch).performClick();
        HotelSearchActivity search = app.startNext(HotelSearchActivity.class);
        ((EditText) search.findViewById(R.id.text_view_search_locale)).setText(where);
        // The action bar's custom text widget starts the search.
        search.getActionBar().getCustomView().findViewById(R.id.txt_custom_text_widget).performClick();
        HotelSearchResultsActivity results = app.startNext(HotelSearchResultsActivity.class);
        ListView list = (ListView) results.findViewById(R.id.hotel_search_results_list);
        // The adapter is set only once results arrive, so a null adapter means the search is still
        // running.
        waitUntil("the results show", () -> list.getAdapter() != null);
        return results;
    }

    private static List<String> names(HotelSearchResultsActivity results) {
        ListView list = (ListView) results.findViewById(R.id.hotel_search_results_list);
        List<String> names = new ArrayList<>();
        // Reads the adapter's HotelSearchResult items rather than the row views, keeping list
        // order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((HotelSearchResult) list.getAdapter().getItem(i)).getHotelName());
        return names;
    }

    @Test
    public void aSearchForALocationListsItsHotels() throws Exception {
        assertEquals(Arrays.asList("Grand Harbor Hotel", "Harborview Inn"), names(searchFromLanding("Boston")));
    }

    @Test
    public void aCurrentLocationSearchListsTheHotelsNearTheDeviceOnceItsLocationIsKnown() throws Exception {
        // Typing the localized current-location string as the place switches the search to the
        // device's position.
        String here = RuntimeEnvironment.getApplication().getString(R.string.current_location);
        // Before any location is known, the search returns three names; after the simulated
        // position is set, it returns two.
        assertEquals(Arrays.asList("Grand Harbor Hotel", "Harborview Inn", "Lakeside Lodge"), names(searchFromLanding(here)));

        Location boston = new Location(LocationManager.NETWORK_PROVIDER);
        boston.setLatitude(42.355);
        boston.setLongitude(-71.045);
        // The permission is granted before the location is simulated, so the app may read it on
        // the second search.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(boston);
        assertEquals(Arrays.asList("Grand Harbor Hotel", "Harborview Inn"), names(searchFromLanding(here)));
    }

    @Test
    public void aChosenHotelIsEditedSavedAndListed() throws Exception {
        HotelSearchResultsActivity results = searchFromLanding("Boston");
        // Row 0 is the first search result.
        row(results, R.id.hotel_search_results_list, 0).performClick();
        HotelDetailsActivity details = app.startNext(HotelDetailsActivity.class);
        EditText name = ((FloatLabelEditText) details.findViewById(R.id.hotel_name_input)).getEditText();
        // The form fills from the place's details asynchronously, so the name is awaited before it
        // is overwritten.
        waitUntil("the place's details fill the form", () -> "Grand Harbor Hotel".equals(name.getText().toString()));
        name.setText("Grand Harbor Hotel & Spa");
        ((FloatLabelEditText) details.findViewById(R.id.hotel_price_input)).getEditText().setText("189");
        details.findViewById(R.id.hotel_details_save_btn).performClick();

        // The details screen finishing is the sign that the save went through.
        waitUntil("the hotel is saved", details::isFinishing);
        // The server row is found by the edited name. It must carry the test event, the new price
        // and a non-empty image URL, and its ident code must lead to a local Hotel with the same
        // name.
        JsonObject saved = app.serverRow("hotels", "name", "Grand Harbor Hotel & Spa");
        assertEquals(app.event.getId().intValue(), saved.get("event_id").getAsInt());
        assertEquals("189", saved.get("price").getAsString());
        assertFalse(saved.get("image_url").getAsString().isEmpty());
        assertEquals("Grand Harbor Hotel & Spa", Hotel.findByIdentCode(saved.get("ident_code").getAsString()).getName());
        // Three backs leave details, results and search; the third one returns the landing screen.
        app.back();
        app.back();
        HotelLandingActivity landing = (HotelLandingActivity) app.back();
        waitUntil("the landing lists it", () -> showsText(landing, "Grand Harbor Hotel & Spa"));
    }

    @Test
    public void deletingAHotelRemovesIt() throws Exception {
        String identCode = seedHotel().getIdentCode();
        HotelLandingActivity landing = app.open(HotelLandingActivity.class);
        // Position 1 is the seeded hotel; its delete button asks for confirmation, which the
        // positive button gives.
        row(landing, R.id.hotelsListView, 1).findViewById(R.id.list_hotel_row_btnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The server keeps the row and marks it is_deleted, while the local Hotel table ends up
        // empty.
        waitUntil("the server deletes it", () -> app.serverRow("hotels", "ident_code", identCode).get("is_deleted").getAsBoolean());
        assertTrue(Globals.getDbHelper2().getPkkDao(Hotel.class).queryForAll().isEmpty());
    }

    @Test
    public void aGuestSeesTheSavedHotelReadOnly() throws Exception {
        seedHotel();
        // With the admin flag cleared, the landing opens the guest details screen instead of the
        // editable one.
        PkkSharedPreferencesUtils.setIsUserAdmin(false);
        HotelLandingActivity landing = app.open(HotelLandingActivity.class);
        row(landing, R.id.hotelsListView, 1).performClick();

        HotelDetailsForGuestsActivity guest = app.startNext(HotelDetailsForGuestsActivity.class);
        assertTrue(showsText(guest, "Lakeside Lodge"));
        assertTrue(showsText(guest, "$120"));
        // The guest screen's name view is not an EditText, so it cannot be edited there.
        assertFalse(guest.findViewById(R.id.hotel_guest_name) instanceof EditText);
    }

    /**
     * Set by openSeededHotelFromLanding so a test can look the seeded hotel up on the server
     * afterwards.
     */
    private String seededIdentCode;

    private HotelDetailsActivity openSeededHotelFromLanding() throws Exception {
        seededIdentCode = seedHotel().getIdentCode();
        HotelLandingActivity landing = app.open(HotelLandingActivity.class);
        row(landing, R.id.hotelsListView, 1).performClick();
        return app.startNext(HotelDetailsActivity.class);
    }

    @Test
    public void savingWithoutAName_isRefused() throws Exception {
        HotelDetailsActivity details = openSeededHotelFromLanding();
        EditText name = ((FloatLabelEditText) details.findViewById(R.id.hotel_name_input)).getEditText();
        name.setText("");
        details.findViewById(R.id.hotel_details_save_btn).performClick();

        // A refused save leaves an error on the name field and keeps the screen open, and the
        // server still has the seeded name.
        assertNotNull(name.getError());
        assertFalse(details.isFinishing());
        assertEquals("Lakeside Lodge", app.serverRow("hotels", "ident_code", seededIdentCode).get("name").getAsString());
    }

    @Test
    public void theDetailsFieldsMatchByTheirFloatLabelHint() throws Exception {
        HotelDetailsActivity details = openSeededHotelFromLanding();
        EditText name = ((FloatLabelEditText) details.findViewById(R.id.hotel_name_input)).getEditText();
        // The matcher identifies a field by its float label's hint: the name field matches the
        // name hint but not the price hint.
        assertTrue(FloatLabelMatchers.withFloatLabelHint(details.getString(R.string.hotel_hint_name)).matches(name));
        assertFalse(FloatLabelMatchers.withFloatLabelHint(details.getString(R.string.hotel_hint_price)).matches(name));
    }
}
