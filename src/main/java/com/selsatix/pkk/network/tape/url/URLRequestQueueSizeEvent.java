/*
 * Carries the current number of queued URL requests, posted whenever the queue changes.
 */
package com.selsatix.pkk.network.tape.url;

public class URLRequestQueueSizeEvent {
    public final int size;

    public URLRequestQueueSizeEvent(int size) {
        this.size = size;
    }
}
