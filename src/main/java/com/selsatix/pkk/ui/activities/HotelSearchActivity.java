/*
 * Lets the user type a hotel name and a city, shows Google Places autocomplete suggestions for the
 * field being edited, and opens HotelSearchResultsActivity with the typed text. Each field has its
 * own ItemTextWatcher subclass. The subclass waits for typing to pause, builds the request
 * parameters, parses the JSON reply and turns it into AutoCompleteItem_ForArrayAdapter objects
 * tagged with the field's type. Both watchers feed one shared ArrayAdapter and ListView, so
 * suggestions for one field replace those of the other. Tapping a suggestion writes it back into
 * the field named by its type. When the results screen answers with success, that result is passed
 * up and this screen closes.
 */
package com.selsatix.pkk.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selsatix.pkk.R;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.IntentUtils;
import com.selsatix.pkk.utils.PkkJsonUtils;
import com.selsatix.pkk.utils.PkkLocationUtils;
import com.selsatix.pkk.utils.PkkLocationUtils.PlacesSearchCompletedListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The search fields and watchers are only set in trackLaunchOrigin, so startSearch, getSearchField
 * and getTextWatcher need onCreate to have run first.
 */
public class HotelSearchActivity extends PkkBaseActivity {

    /**
     * Tags each suggestion with the field it came from; getSearchField and getTextWatcher switch
     * on it to send a tapped suggestion back to that field.
     */
    enum AUTOCOMPLETE_SEARCH_TYPE {HOTELS, CITIES}

    // Main Widgets
    private ListView mListView;
    /**
     * Stays null until the first updateSuggestions call builds it, so the code that clears it
     * checks for null first.
     */
    ArrayAdapter<AutoCompleteItem_ForArrayAdapter> mAdapter;
    /**
     * Looked up on first use by getLoadingSpinner and passed to every Places call.
     */
    ProgressBar mLoadingSpinner;
    private EditText mSearchHotelEditText, mSearchCityEditText;

    /**
     * Kept as fields so applyToSearchField can detach and reattach the same instance that is
     * registered on each field.
     */
    private ItemTextWatcher mHotelTextWatcher, mCityTextWatcher;

    /**
     * Holds the debounce and staleness state for one field; subclasses supply the request
     * parameters, the JSON parsing and the item type.
     */
    abstract class ItemTextWatcher implements TextWatcher {
        /**
         * Time of the latest text change, read by each delayed runnable to decide whether typing
         * has paused.
         */
        long lastChange;
        /**
         * Bumped whenever the field drops to two characters or fewer; each reply listener compares
         * it with the value it captured when its request was built.
         */
        int searchGeneration;

        ItemTextWatcher() {
            lastChange = 0;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2,
                                      int i3) {

        }


        @Override
        public void onTextChanged(final CharSequence sequence, int i, int i2,
                                  int i3) {
            if (sequence.length() > 2) {
                // This is stamped before posting, so every pending runnable compares against the
                // newest keystroke. Typing "abcd" quickly posts four runnables, but only the one
                // from "d" sees 300 ms elapsed and searches.
                lastChange = System.currentTimeMillis();
                // Debounce: only query the API once typing has paused for 300 ms
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // if there was no change in text in last 300ms, make request
                        if (System.currentTimeMillis() - lastChange >= 300) {
                            searchPlaces(sequence.toString());
                        }
                    }

                }, 300);
            } // if there are two characters or fewer clear list view
            else {
                // Stamping here too cancels a search still pending for a longer text. For example,
                // typing "abc" and then deleting to "ab" within 300 ms makes the "abc" runnable
                // see less than 300 ms elapsed, so it does not search.
                lastChange = System.currentTimeMillis();
                // Marks every request already sent as stale, so a late reply cannot refill the
                // list after it has been cleared.
                searchGeneration++;
                if (mAdapter != null) {
                    mAdapter.clear();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

        /**
         * Starts from the shared basic params and lets the subclass add its own. It then sends the
         * request with a listener bound to the current generation.
         */
        public void searchPlaces(String input) {
            //do google place search
            ArrayList<NameValuePair> params = PkkLocationUtils.getBasicParamsForPlacesCall();
            addSearchParams(params, input);
            PkkLocationUtils.doGooglePlacesCall("https://maps.googleapis.com/maps/api/place/autocomplete/json", params, createPlacesListener(), getLoadingSpinner(), null);
        }

        abstract void addSearchParams(ArrayList<NameValuePair> params, String input);

        abstract ArrayList<String> parseResults(String jsonResult);

        abstract List<AutoCompleteItem_ForArrayAdapter> toItems(
                ArrayList<String> listOfStrings
        );

        /**
         * Wraps each string in an item with the given type, keeping the order of the parsed
         * results; an empty list gives an empty list.
         */
        protected List<AutoCompleteItem_ForArrayAdapter> buildItems_With_Type(ArrayList<String> listOfStrings, AUTOCOMPLETE_SEARCH_TYPE type) {
            List<AutoCompleteItem_ForArrayAdapter> listOfItems = new ArrayList<AutoCompleteItem_ForArrayAdapter>();
            for (String key : listOfStrings) {
                listOfItems.add(new AutoCompleteItem_ForArrayAdapter(key, type));
            }
            return listOfItems;
        }

        /**
         * Captures the generation when the request is built, not when the reply arrives. For
         * example, if generation 3 is captured and the user cuts the field to two characters
         * before the reply, searchGeneration becomes 4 and the reply is dropped.
         */
        private PlacesSearchCompletedListener createPlacesListener() {
            final int generation = searchGeneration;
            return new PlacesSearchCompletedListener() {
                public void onPlacesSearchComplete(String jsonResult) {
                    if (generation != searchGeneration) {
                        return;
                    }
                    ArrayList<String> listOfStrings = parseResults(jsonResult);
                    List<AutoCompleteItem_ForArrayAdapter> listOfItems = toItems(listOfStrings);
                    // Replies from either watcher go to the same list and replace whatever
                    // suggestions were shown.
                    updateSuggestions(listOfItems);
                }
            };
        }

        private ProgressBar getLoadingSpinner() {
            if (mLoadingSpinner == null) {
                mLoadingSpinner = (ProgressBar) findViewById(R.id.progress_bar_spinner);
            }
            return mLoadingSpinner;
        }
    }
    class HotelTextWatcher extends ItemTextWatcher {

        @Override
        protected void addSearchParams(ArrayList<NameValuePair> params, String input) {
            //Adding current place for location key in params
            final Location mCurrentLocation = PkkLocationUtils.mCurrentLocation;
            // The location bias is sent as "lat,lng" and only when a current location is known;
            // otherwise the query carries only input, types and radius.
            if (mCurrentLocation != null) {
                params.add(new BasicNameValuePair("location", mCurrentLocation
                        .getLatitude()
                        + ","
                        + mCurrentLocation
                        .getLongitude()));
            }

            params.add(new BasicNameValuePair("input", input));
            // establishment is a Places type filter that limits predictions to businesses and
            // points of interest rather than plain addresses.
            params.add(new BasicNameValuePair("types", "establishment"));
            //adding allowed radius for search..
            params.add(new BasicNameValuePair("radius", "1000"));
        }

        @Override
        protected ArrayList<String> parseResults(String jsonResult) {
            ArrayList<String> listOfHotels = new ArrayList<String>();
            JsonObject result = PkkJsonUtils.convertToJsonObject(jsonResult);

            // A reply with no "predictions" member gives null here and so an empty list.
            JsonArray predsJsonArray = (JsonArray) result.get("predictions");

            if (predsJsonArray != null) {
                for (JsonElement element : predsJsonArray) {
                    // Keeps only the first term of each prediction, which is the place name
                    // without the rest of its address.
                    listOfHotels.add(element.getAsJsonObject().get("terms")
                            .getAsJsonArray().get(0).getAsJsonObject().get("value")
                            .getAsString());
                }
            }
            return listOfHotels;
        }

        @Override
        List<AutoCompleteItem_ForArrayAdapter> toItems(ArrayList<String> listOfStrings
        ) {
            return buildItems_With_Type(listOfStrings, AUTOCOMPLETE_SEARCH_TYPE.HOTELS);
        }
    }

    class CityTextWatcher extends ItemTextWatcher {

        @Override
        protected ArrayList<String> parseResults(String jsonResult) {
            ArrayList<String> listOfCities = new ArrayList<String>();
            JsonObject result = PkkJsonUtils.convertToJsonObject(jsonResult);

            JsonArray predsJsonArray = (JsonArray) result.get("predictions");
            if (predsJsonArray != null) {
                for (JsonElement element : predsJsonArray) {
                    // Uses the whole description, so each city keeps the region and country text
                    // that the API returns with it.
                    listOfCities.add(element.getAsJsonObject().get("description").getAsString());
                }
            }
            return listOfCities;
        }

        @Override
        void addSearchParams(ArrayList<NameValuePair> param, String input) {
            param.add(new BasicNameValuePair("input", input));
            // (cities) is the Places type collection for localities; unlike the hotel search, no
            // location or radius is sent.
            param.add(new BasicNameValuePair("types", "(cities)"));
        }

        @Override
        List<AutoCompleteItem_ForArrayAdapter> toItems(ArrayList<String> listOfStrings
        ) {
            List<AutoCompleteItem_ForArrayAdapter> results = buildItems_With_Type(listOfStrings, AUTOCOMPLETE_SEARCH_TYPE.CITIES);
            // The current-location entry goes first even when the API returned nothing, so a city
            // reply always shows at least this one row.
            results.add(0, new AutoCompleteItem_ForArrayAdapter(getString(R.string.current_location), AUTOCOMPLETE_SEARCH_TYPE.CITIES));
            return results;
        }
    }

    /**
     * A row in the suggestion list; ArrayAdapter shows each item's toString, so mText is the row
     * text.
     */
    class AutoCompleteItem_ForArrayAdapter {
        private String mText;
        private AUTOCOMPLETE_SEARCH_TYPE mType;

        public AutoCompleteItem_ForArrayAdapter(String text, AUTOCOMPLETE_SEARCH_TYPE type) {
            mText = text;
            this.mType = type;
        }

        public String toString() {
            return mText;
        }

        /**
         * The watcher is detached around setText so writing the chosen suggestion does not start
         * another autocomplete search. It is then reattached so later typing still searches.
         */
        final void applyToSearchField() {
            getSearchField(this.mType).removeTextChangedListener(getTextWatcher(this.mType));
            getSearchField(this.mType).setText(this.toString());
            getSearchField(this.mType).addTextChangedListener(getTextWatcher(this.mType));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_hotels);

        setAnimations(R.anim.raise_grow_with_depth, R.anim.grow_with_depth);

        // Must run before setupActionBarButton, which reads the action bar's custom view and
        // expects the text widget inside it.
        showActionBar(ActionBarType.BUTTON_RIGHT, getString(android.R.string.search_go));
        setupActionBarButton(getActionBar());

        // Prefills the fields and then attaches the watchers, so the prefilled text does not start
        // a search.
        trackLaunchOrigin();
        PkkLocationUtils.updateCurrentLocation(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQ_CODE_HOTEL_ADD_WITH_SEARCH is the request code passed in startSearch. When the results
        // screen answers RES_CODE_HOTEL_MODIFY_SUCCESS, this screen passes the same code to its own
        // caller and closes.
        if (requestCode == IntentUtils.REQ_CODE_HOTEL_ADD_WITH_SEARCH) {
            if (resultCode == IntentUtils.RES_CODE_HOTEL_MODIFY_SUCCESS) {
                setResult(IntentUtils.RES_CODE_HOTEL_MODIFY_SUCCESS);
                finish();
            }
        }
    }

    private void setupActionBarButton(ActionBar ab) {
        // The text widget in the custom view serves as the search button.
        TextView searchButton = (TextView) ab.getCustomView().findViewById(R.id.txt_custom_text_widget);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSearch();
            }
        });
    }

    private void trackLaunchOrigin() {
        mSearchHotelEditText = (EditText) this.findViewById(R.id.text_view_search_hotel);
        mSearchCityEditText = (EditText) this.findViewById(R.id.text_view_search_locale);
        // Copied only when present and non-empty; these are the same "hotel" and "locationName"
        // keys that startSearch puts on its intent.
        if (CoreNullnessUtils.isNotNullOrEmpty(getIntent().getStringExtra("hotel"))) {
            mSearchHotelEditText.setText(getIntent().getStringExtra("hotel"));
        }
        if (CoreNullnessUtils.isNotNullOrEmpty(getIntent().getStringExtra("locationName"))) {
            mSearchCityEditText.setText(getIntent().getStringExtra("locationName"));
        }

        // Created after the prefill above, so the setText calls there do not reach any watcher.
        mHotelTextWatcher = new HotelTextWatcher();
        mCityTextWatcher = new CityTextWatcher();

        attachWatcher(mSearchHotelEditText, mHotelTextWatcher);
        attachWatcher(mSearchCityEditText, mCityTextWatcher);
    }

    private void attachWatcher(EditText editText, final ItemTextWatcher watcher) {
        editText.addTextChangedListener(watcher);
        // Any focus change, gained or lost, empties the shared list so suggestions for the other
        // field do not linger.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mAdapter != null) {
                    mAdapter.clear();
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the keyboard's search action is consumed; other actions return false and
                // get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    result = true;
                }
                return result;
            }
        });
    }


    private AdapterView.OnItemClickListener createItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Each item knows its own field, so one listener serves suggestions from both
                // watchers.
                AutoCompleteItem_ForArrayAdapter item = mAdapter.getItem(position);
                item.applyToSearchField();

            }
        };
    }

    /**
     * The first call builds the adapter around listOfItems; later calls clear and refill the
     * existing adapter. Setting the adapter on every call also makes getListView look up the list
     * and attach its click listener the first time.
     */
    private void updateSuggestions(List<AutoCompleteItem_ForArrayAdapter> listOfItems) {
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.addAll(listOfItems);
        } else {
            mAdapter = new ArrayAdapter<AutoCompleteItem_ForArrayAdapter>
                    (this, R.layout.view_dropdown_suggestion_list_item, R.id.txt_dropdown_suggestion_list_item, listOfItems);
        }
        getListView().setAdapter(mAdapter);
    }

    /**
     * The click listener is attached only when the view is first looked up, so it is set once.
     */
    private ListView getListView() {
        if (mListView == null) {
            mListView = (ListView) findViewById(R.id.list_view_hotels_search_auto_complete_dropdown);
            mListView.setOnItemClickListener(createItemClickListener());
            return mListView;
        } else {
            return mListView;
        }
    }

    final void startSearch() {
        // An empty field counts the same as a field with no text.
        boolean has_hotel = mSearchHotelEditText.getText() != null && CoreNullnessUtils.isNotNullOrEmpty(mSearchHotelEditText.getText().toString());
        boolean has_city = mSearchCityEditText.getText() != null && CoreNullnessUtils.isNotNullOrEmpty(mSearchCityEditText.getText().toString());
        Intent intent = new Intent(HotelSearchActivity.this, HotelSearchResultsActivity.class);

        if (has_hotel) {
            intent.putExtra("hotel", mSearchHotelEditText.getText().toString());
        }
        // With no city typed, the localized current-location string is sent, the same text that
        // the first city suggestion carries.
        if (has_city) {
            intent.putExtra("locationName",
                    mSearchCityEditText.getText().toString());
        } else {
            intent.putExtra("locationName", getString(R.string.current_location));
        }

        // This request code is what onActivityResult checks before passing a success result on.
        startActivityForResult(intent, IntentUtils.REQ_CODE_HOTEL_ADD_WITH_SEARCH);
        overridePendingTransition(R.anim.out_to_center, R.anim.slide_out_to_bottom_with_depth);
    }

    /**
     * Maps a suggestion's type to its field; HOTELS and CITIES are the only enum values, so the
     * default branch does not match either of them.
     */
    private EditText getSearchField(AUTOCOMPLETE_SEARCH_TYPE type) {
        switch (type) {
            case HOTELS:
                return mSearchHotelEditText;
            case CITIES:
                return mSearchCityEditText;
            default:
                return null;
        }
    }

    private ItemTextWatcher getTextWatcher(AUTOCOMPLETE_SEARCH_TYPE type) {
        switch (type) {
            case HOTELS:
                return mHotelTextWatcher;
            case CITIES:
                return mCityTextWatcher;
            default:
                return null;
        }
    }

}
