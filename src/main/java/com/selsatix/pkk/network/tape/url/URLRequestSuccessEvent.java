/*
 * Wraps the parsed response of a finished queued request; json is null when the body was empty.
 */
package com.selsatix.pkk.network.tape.url;

import org.json.JSONObject;

public class URLRequestSuccessEvent {
    public final JSONObject json;

    public URLRequestSuccessEvent(JSONObject json) {
        this.json = json;
    }
}
