/*
 * Tape task holding one batch of tracking events as a Gson JsonArray, which is written into the
 * queue file with the task. execute hands the batch to PkkTrackerApi and answers the queue from
 * Retrofit's asynchronous callback rather than blocking.
 */
package com.selsatix.pkk.network.tape.task;

import com.google.gson.JsonArray;
import com.selsatix.pkk.entities.PkkServerResponseGeneric;
import com.selsatix.pkk.network.api.PkkTrackerApi;
import com.selsatix.pkk.network.tape.TapeTask;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sends queued tracking events to the server. A failed send is kept and retried.
 */
public class PkkTrackerTask extends TapeTask {
    private static final long serialVersionUID = 1L;

    @Inject transient PkkTrackerApi trackerApi;

    final JsonArray events;

    public PkkTrackerTask(JsonArray events) {
        this.events = events;
    }

    @Override
    public void execute(final Callback callback) {
        // execute returns at once, and the processor stays busy, running no other task, until
        // success or failure calls back.
        trackerApi.trackMobileEvents(events, new retrofit.Callback<PkkServerResponseGeneric>() {
            @Override
            public void success(PkkServerResponseGeneric response, Response ignored) {
                // The whole batch is removed as one unit once the server accepts it.
                callback.done();
            }

            @Override
            public void failure(RetrofitError error) {
                // The whole batch stays first in the queue; the processor multiplies its wait
                // tenfold after each failure.
                callback.retryLater();
            }
        });
    }
}
