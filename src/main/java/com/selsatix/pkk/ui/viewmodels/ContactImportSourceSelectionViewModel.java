/*
 * Stores which contact-import provider the user picked, as 0, 1 or 2, and turns that choice into
 * the server's auth URL and a provider name for tracking. Callers must call setProvider before
 * getAuthLink or getProviderNameForTracking. Until then, or for any value outside 0 to 2, both
 * getters return an empty string. isPostAuthorizationLink does not depend on the stored provider:
 * it tests whether a URL is the server's contacts OAuth callback.
 */
package com.selsatix.pkk.ui.viewmodels;

import com.selsatix.pkk.LocalSettings;
import com.selsatix.pkk.utils.CoreNullnessUtils;

import dagger.Module;

import javax.inject.Inject;
import javax.inject.Singleton;

@Module
@Singleton
public class ContactImportSourceSelectionViewModel {

    /**
     * -1 matches none of the constants, so both getters fall to their default "" until a provider
     * is set.
     */
    private int _provider = -1;

    // Public API

    public static final int GMAIL = 0, YAHOO = 1, HOTMAIL = 2;

    @Inject
    public ContactImportSourceSelectionViewModel() {
        //Inject
    }

    public
    String getAuthLink() {
        String retVal;

        // For example, HOTMAIL (2) gives LOCLSET_SERVER_URL followed by "contacts/hotmail".
        switch (_provider) {
            case GMAIL: retVal = LocalSettings.LOCLSET_SERVER_URL + "contacts/gmail"; break;
            case YAHOO: retVal = LocalSettings.LOCLSET_SERVER_URL + "contacts/yahoo"; break;
            case HOTMAIL: retVal = LocalSettings.LOCLSET_SERVER_URL + "contacts/hotmail"; break;
            default: retVal = "";
        }

        return retVal;
    }

    public String getProviderNameForTracking() {
        String retVal;

        switch(_provider) {
            case GMAIL: retVal = "gmail"; break;
            case YAHOO: retVal = "yahoo"; break;
            case HOTMAIL: retVal = "hotmail"; break;
            default: retVal = "";
        }

        return retVal;
    }

    public
    void setProvider(int provider) {
        _provider = provider;
    }

    public
    boolean isPostAuthorizationLink(String url) {
        boolean retVal = false;

        if (CoreNullnessUtils.isNotNullOrEmpty(url)) {
            // Both tests must pass: the contacts/ prefix on the server URL, and the callback name
            // anywhere in the url. For example, the server URL +
            // "contacts/gmail/oauth2callback.json?code=x" is true, while the plain auth link is
            // false. Null or empty input stays false.
            if (url.startsWith(LocalSettings.LOCLSET_SERVER_URL + "contacts/") && url.contains("oauth2callback.json"))
                retVal = true;
        }

        return retVal;
    }

}
