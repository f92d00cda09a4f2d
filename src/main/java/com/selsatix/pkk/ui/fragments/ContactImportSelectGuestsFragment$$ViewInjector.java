/*
 * Binds the fragment's views and listeners with Butter Knife. inject looks up each required view
 * by id inside target, casts it into a fragment field, and attaches listeners that forward list
 * clicks, search text changes and button clicks to fragment methods. reset nulls the six view
 * fields. The fragment calls inject from onCreateView and reset from onDestroyView, so the fields
 * are only usable between those two calls.
 */
package com.selsatix.pkk.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;

/**
 * View injector for {@link ContactImportSelectGuestsFragment}.
 */
public class ContactImportSelectGuestsFragment$$ViewInjector {
    /**
     * Binds the fragment's views found in {@code target} and wires their listeners.
     *
     * @throws ClassCastException if a found {@link android.view.View} does not
     *                            match the expected class.
     */
    public static void inject(ButterKnife.Finder finder, final com.selsatix.pkk.ui.fragments.ContactImportSelectGuestsFragment fragment, Object target) {
        // If the view is absent, findRequiredView fails, and the description string names the
        // field and method that needed it.
        View view = finder.findRequiredView(target, R.id.select_guests_contact_list_contact_data_list_view, "field '_contactDataListView' and method 'onGuestSelected'");
        // The same looked-up view serves both as the stored field and as the source of the
        // item-click listener.
        fragment._contactDataListView = (android.widget.ListView) view;
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                  @Override public void onItemClick(
                    AdapterView<?> parent,
                    View itemView,
                    int position,
                    long id
                  ) {
                    // Only the row position is forwarded; the fragment uses it to index its
                    // adapter.
                    fragment.onGuestSelected(position);
                  }
                });
        // These two views are stored for refreshUi and animateFooter but get no listeners.
        fragment._footer = (android.widget.RelativeLayout) finder.findRequiredView(target, R.id.select_guests_contact_list_footer, "field '_footer'");
        fragment._footerMessage = (android.widget.TextView) finder.findRequiredView(target, R.id.select_guests_contact_list_footer_message, "field '_footerMessage'");
        view = finder.findRequiredView(target, R.id.select_guests_contact_list_search_input, "field '_searchText' and method 'onSearchContact'");
        fragment._searchText = (android.widget.EditText) view;
        ((TextView) view).addTextChangedListener(
                new TextWatcher() {
                  // Only onTextChanged does any work; the before and after callbacks are empty.
                  @Override public void afterTextChanged(
                    Editable editable
                  ) {
                  }
                  @Override public void beforeTextChanged(
                    CharSequence text,
                    int start,
                    int count,
                    int after
                  ) {
                  }
                  @Override public void onTextChanged(
                    CharSequence text,
                    int start,
                    int before,
                    int count
                  ) {
                    // This fires on every change, including the programmatic setText("") in
                    // onSearchCleared, so clearing also publishes a search with empty text.
                    fragment.onSearchContact(text);
                  }
                });
        fragment._progressBar = (android.widget.ProgressBar) finder.findRequiredView(target, R.id.select_guests_contact_list_search_progress, "field '_progressBar'");
        // The clear button is both stored, so onSearchContact and onSearchCleared can toggle its
        // visibility, and wired to onSearchCleared.
        view = finder.findRequiredView(target, R.id.select_guests_contact_list_search_clear_button, "field '_btnClear' and method 'onSearchCleared'");
        fragment._btnClear = (android.widget.ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                  @Override public void onClick(
                    android.view.View clicked
                  ) {
                    fragment.onSearchCleared();
                  }
                });
        // The next button is wired but never stored in a field, which is why reset does not clear
        // it.
        finder.findRequiredView(target, R.id.select_guests_contact_list_next_button, "method 'onNextButtonClicked'").setOnClickListener(
                new android.view.View.OnClickListener() {
                  @Override public void onClick(
                    android.view.View clicked
                  ) {
                    fragment.onNextButtonClicked();
                  }
                });
    }

    /**
     * Only the view fields are nulled. Listeners stay attached to the views, which are discarded
     * with the fragment's view hierarchy.
     */
    public static void reset(ContactImportSelectGuestsFragment fragment) {
        fragment._contactDataListView = null;
        fragment._footer = null;
        fragment._footerMessage = null;
        fragment._searchText = null;
        fragment._progressBar = null;
        fragment._btnClear = null;
    }

}
