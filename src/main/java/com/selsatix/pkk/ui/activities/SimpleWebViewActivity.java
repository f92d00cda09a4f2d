/*
 * Loads the page named by the URL_INTENT_KEY extra into the browser view and shows a browser-style
 * action bar titled from the DISPLAY_NAME_INTENT_KEY extra.
 */
package com.selsatix.pkk.ui.activities;

import android.os.Bundle;

import com.selsatix.pkk.R;

/**
 * Shows the page of the computed_url extra, titled with the displayName extra.
 */
public class SimpleWebViewActivity extends PkkBaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first, so the R.id.browser view returned by getWebViewId is in the
        // hierarchy before the action bar and the browser are used.
        setContentView(R.layout.activity_web_view);
        showActionBar(ActionBarType.BROWSER, getIntent().getStringExtra(DISPLAY_NAME_INTENT_KEY));
        getBrowser().loadUrl(getIntent().getStringExtra(URL_INTENT_KEY));
    }

    @Override
    public int getWebViewId() {
        return R.id.browser;
    }
}
