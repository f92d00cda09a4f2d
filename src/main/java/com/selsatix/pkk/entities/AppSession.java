/*
 * Stores the client token, session token and previous event short code as string preferences via
 * PkkSharedPreferencesUtils. The class is both a Dagger module and a singleton injectable. The
 * client token goes through the permanent preference methods, while the other two values use the
 * ordinary ones.
 */
package com.selsatix.pkk.entities;

import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;
import com.selsatix.pkk.utils.RandomUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@dagger.Module
@Singleton
public class AppSession {

    @Inject
    public AppSession() {
    }

    public String getClientToken() {
        return PkkSharedPreferencesUtils.getPermanentStringPref("client_token");
    }

    public void setClientToken(String s) {
        PkkSharedPreferencesUtils.setStringPrefPermanently("client_token", s);
    }

    public String getSessionToken() {
        return PkkSharedPreferencesUtils.getStringPref("session_token");
    }

    public void setSessionToken(String s) {
        PkkSharedPreferencesUtils.setStringPref("session_token", s);
    }

    public String getPreviousEventShortCode() {
        return PkkSharedPreferencesUtils.getStringPref("refcode_previouslyEventShortCode");
    }

    public void setPreviousEventShortCode(String s) {
        PkkSharedPreferencesUtils.setStringPref("refcode_previouslyEventShortCode", s);
    }

    /**
     * Clears the value by storing null under the same key the getter reads.
     */
    public void clearPreviousEventShortCode() {
        PkkSharedPreferencesUtils.setStringPref("refcode_previouslyEventShortCode", null);
    }

    /**
     * Fills each token only when it is null or empty, each with its own
     * RandomUtils.getNewIdentCode value. Existing tokens are left unchanged, so repeated calls do
     * not replace them.
     */
    public void ensureTokens() {
        if (CoreNullnessUtils.isNullOrEmpty(getSessionToken())) {
            setSessionToken(RandomUtils.getNewIdentCode());
        }
        if (CoreNullnessUtils.isNullOrEmpty(getClientToken())) {
            setClientToken(RandomUtils.getNewIdentCode());
        }
    }
}
