/*
 * Wraps an incoming deep link URI as ExternalRequestData: its query parameters become the
 * parameter map the base class reads. isValidDeepLink decides whether the link is accepted, and
 * buildExtras adds invite-link extras when the route is CoupleActivity.
 */
package com.selsatix.pkk.entities;

import android.net.Uri;
import android.os.Bundle;

import com.selsatix.pkk.ui.activities.CoupleActivity;
import com.selsatix.pkk.utils.CoreNullnessUtils;

import java.util.HashMap;

public class DeepLinkData extends ExternalRequestData {

    private Uri _uri;

    /**
     * A null URI keeps the inherited empty map. Otherwise the map is replaced by one entry per
     * query key, taking the first value when a key repeats.
     */
    public DeepLinkData(Uri deepLinkUri) {
        _uri = deepLinkUri;

        if (_uri != null) {
            _paramsData = new HashMap<String, String>();
            for (String qk : _uri.getQueryParameterNames()) {
                _paramsData.put(qk, _uri.getQueryParameter(qk));
            }
        }
    }

    public String getOriginActivity() {
        return "fromExternal";
    }

    /**
     * Starts from the base-class extras, so originActivity is "fromExternal"; only CoupleActivity
     * also gets the three invite entries, including the raw URI.
     */
    public Bundle buildExtras(Class targetActivity) {
        Bundle extras = super.buildExtras(targetActivity);
        if (targetActivity == CoupleActivity.class) {
            extras.putString("usageMode", "fromInviteLink");
            extras.putBoolean("showMenu", false);
            extras.putParcelable("inviteLinkData", _uri);
        }
        return extras;
    }

    public boolean isValidDeepLink() {
        if (_uri != null) {
            String dlScheme = _uri.getScheme();
            if (!CoreNullnessUtils.isNullOrEmpty(dlScheme)) {
                if ("http".equalsIgnoreCase(dlScheme) || "https".equalsIgnoreCase(dlScheme) || "exampleapp".equalsIgnoreCase(dlScheme)) {
                    String dlHost = _uri.getHost();
                    if (!CoreNullnessUtils.isNullOrEmpty(dlHost)) {
                        if ("app.example".equalsIgnoreCase(dlHost) || "www.app.example".equalsIgnoreCase(dlHost) ||
                                "short.example".equalsIgnoreCase(dlHost) || "www.short.example".equalsIgnoreCase(dlHost)
                                || "open".equalsIgnoreCase(dlHost)) {
                            String dlPath = _uri.getPath();
                            if (
                                    dlScheme.startsWith("exampleapp") ||  // custom-scheme links skip the path check
                                            (!CoreNullnessUtils.isNullOrEmpty(dlPath) && "/an_open".equalsIgnoreCase(dlPath))
                                    ) {
                                if (_paramsData.containsKey("action")) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public HashMap<String, String> getParams() {
        return _paramsData;
    }

    protected int getNotificationId() {
        return -1;
    }

}
