/*
 * Base for screens built around a WebView. getBrowser lazily finds the view named by the
 * subclass's getWebViewId, enables JavaScript and attaches the app's view and chrome clients.
 * Browser menu items map to back, reload and forward, the screen name comes from the displayName
 * extra when present, and onCreate sets a slide-up entry and slide-down exit transition.
 */
package com.selsatix.pkk.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selsatix.pkk.PkkBaseWebChromeClient;
import com.selsatix.pkk.PkkWebViewClient;
import com.selsatix.pkk.R;
import com.selsatix.pkk.utils.CoreNullnessUtils;

abstract public class PkkBaseWebViewActivity extends PkkBaseActivity {

    public static final String URL_INTENT_KEY = "computed_url";
    public static final String DISPLAY_NAME_INTENT_KEY = "displayName";

    private WebView mBrowser;

    public WebView getBrowser() {
        // Configured once on first call; later calls return the same instance.
        if (mBrowser == null) {
            final PkkBaseWebChromeClient client;

            mBrowser = (WebView) findViewById(getWebViewId());

            WebSettings browserSettings = mBrowser.getSettings();
            browserSettings.setJavaScriptEnabled(true);

            mBrowser.setWebViewClient(new PkkWebViewClient());

            client = new PkkBaseWebChromeClient(this);
            mBrowser.setWebChromeClient(client);
        }

        return mBrowser;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.browser_previous:
                // Reads the field directly, so getBrowser must have run before a menu item is
                // chosen; back and forward do nothing at either end of history.
                if (mBrowser.canGoBack()) mBrowser.goBack();
                break;
            case R.id.browser_reload:
                mBrowser.reload();
                break;
            case R.id.browser_forward:
                if (mBrowser.canGoForward()) mBrowser.goForward();
                break;
            default:
                // Unmatched items, including the close item, fall through to the base handling.
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.generic_browser_menu, menu);
        return true;
    }

    @Override
    protected String getScreenName() {
        String screenName;
        // Example: extra displayName "Help" gives "Help"; a missing or empty value falls back to
        // the class-derived name.
        if (getIntent().getExtras() == null) {
            screenName = super.getScreenName();
        } else {
            screenName = getIntent().getExtras().getString(PkkBaseWebViewActivity.DISPLAY_NAME_INTENT_KEY, "");
            if (!CoreNullnessUtils.isNotNullOrEmpty(screenName)) {
                screenName = super.getScreenName();
            }
        }
        return screenName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate; finish in the base class applies these when the screen closes.
        setAnimations(R.anim.anim_fade_in_slide_up, R.anim.anim_fade_out_slide_down);
    }

    public abstract int getWebViewId();
}
