/*
 * Lets the user pick where contacts to invite come from. The address-book button moves straight to
 * the activity's next screen. A provider button stores the provider in the view model and loads
 * its sign-in link in the web view. The web view client watches each navigation, and when the view
 * model recognises the post-authorisation link, importProviderContacts fetches that URL off the
 * main thread and passes its body to the translator. Back on the main thread, it tracks the count
 * and moves on, or shows an error.
 */
package com.selsatix.pkk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.github.kevinsawicki.http.HttpRequest;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.AddressBookManagerTranslator;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.ui.activities.ContactImportActivity;
import com.selsatix.pkk.ui.viewmodels.ContactImportSourceSelectionViewModel;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Where the e-mail contacts come from: the phone's address book, or a mail provider's contacts.
 * A provider is signed in to in a web view; its callback page holds the contacts as JSON, which
 * are imported before the guest picker opens.
 */
public class ContactImportSourceSelectionFragment extends PkkBaseGraphFragment {

    /**
     * Keeps the chosen provider between the button tap, the sign-in link and the import callbacks
     * that name it for tracking.
     */
    @Inject ContactImportSourceSelectionViewModel _vm;
    @Inject AddressBookManagerTranslator _translator;

    /**
     * Made visible when a provider is picked and hidden again when its import fails.
     */
    private WebView _webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contact_import_source_selection, container, false);
        _webView = ButterKnife.findById(v, R.id.contactImportSourceWebView);
        _webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (_vm.isPostAuthorizationLink(url)) {
                    importProviderContacts(url);
                    // Returning true stops the web view from loading the callback page itself; its
                    // body is fetched separately instead.
                    return true;
                }
                // Any other link, such as the provider's sign-in pages, loads in the web view as
                // usual.
                return false;
            }
        });
        onSourceClick(v, R.id.contactImportSourceAddressBook, -1);
        onSourceClick(v, R.id.contactImportSourceGmail, ContactImportSourceSelectionViewModel.GMAIL);
        onSourceClick(v, R.id.contactImportSourceYahoo, ContactImportSourceSelectionViewModel.YAHOO);
        onSourceClick(v, R.id.contactImportSourceHotmail, ContactImportSourceSelectionViewModel.HOTMAIL);
        return v;
    }

    /** -1 is the phone's address book, which the guest picker reads itself. */
    private void onSourceClick(View root, int buttonId, final int provider) {
        ButterKnife.findById(root, buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (provider == -1) {
                    ((ContactImportActivity) getActivity()).showNextScreen(true);
                } else {
                    _vm.setProvider(provider);
                    _webView.setVisibility(View.VISIBLE);
                    // getAuthLink is read after setProvider, so it is the link of the provider
                    // just tapped.
                    _webView.loadUrl(_vm.getAuthLink());
                }
            }
        });
    }

    /**
     * The blocking fetch and import run on the io scheduler, and both result actions run on the
     * main thread, where views can be touched.
     */
    void importProviderContacts(final String url) {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // body() blocks until the whole response is read, which is why this runs on the io
                // scheduler. The integer the translator returns is what the success action tracks
                // as the count.
                subscriber.onNext(_translator.importContactsJson(HttpRequest.get(url).body()));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer count) {
                PkkTracker.trackAppData("select_guests_address_book_contacts", _vm.getProviderNameForTracking(), null, null, count, "xcf_invites");
                // isAdded guards against the fragment having been detached while the import ran,
                // since getActivity then returns null.
                if (isAdded()) ((ContactImportActivity) getActivity()).showNextScreen(true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Errors from the fetch or the import reach this action; the provider's tracking
                // name identifies which source failed.
                Timber.e(e, "Could not import the contacts of %s", _vm.getProviderNameForTracking());
                if (isAdded()) {
                    // Only the web view is hidden; the chosen provider stays in the view model
                    // until another source is tapped.
                    _webView.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Could not import the contacts", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
