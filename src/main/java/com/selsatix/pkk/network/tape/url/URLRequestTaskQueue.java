/*
 * Keeps URL request tasks in a file-backed tape queue and makes sure the processing service runs
 * while entries exist. create opens the queue file in the app's files directory with a Gson
 * converter and hands it to the constructor. The constructor registers on the bus and starts the
 * service if tasks remain in the file. add and remove post a size event after every change, and
 * add also starts the service.
 */
package com.selsatix.pkk.network.tape.url;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.utils.gson.GsonConverter;
import com.squareup.otto.Produce;
import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.ObjectQueue;
import com.squareup.tape.TaskQueue;

import java.io.File;
import java.io.IOException;

public class URLRequestTaskQueue extends TaskQueue<URLRequestTask> {

    private static final String FILENAME = "URLRequestTaskQueue";
    private final Context context;
    private final ScopedBus bus;

    private URLRequestTaskQueue(ObjectQueue<URLRequestTask> delegate, Context context, ScopedBus bus) {
        super(delegate);
        this.context = context;
        this.bus = bus;
        // Registering lets the @Produce method give new subscribers the current size straight
        // away.
        bus.register(this);
        // Tasks left in the file from an earlier run are processed without waiting for a new add.
        if (size() > 0)
            startTaskService();
    }

    public static URLRequestTaskQueue create(Context context, Gson gson, ScopedBus bus) {
        GsonConverter<URLRequestTask> converter = new GsonConverter<URLRequestTask>(gson, URLRequestTask.class);
        File queueFile = new File(context.getFilesDir(), FILENAME);
        FileObjectQueue<URLRequestTask> delegate;
        try {
            delegate = new FileObjectQueue<URLRequestTask>(queueFile, converter);
        } catch (IOException e) {
            // The IOException is wrapped so that callers of create need not handle it.
            throw new RuntimeException("Unable to create file queue.", e);
        }
        return new URLRequestTaskQueue(delegate, context, bus);
    }

    @Override
    public void add(URLRequestTask entry) {
        super.add(entry);
        bus.postToBus(produceSizeChanged());
        // Starting an already running service only calls onStartCommand again; its running flag
        // stops a second task from starting at the same time.
        startTaskService();
    }

    @Override
    public void remove() {
        super.remove();
        // remove does not start the service, because the service itself calls remove and then
        // moves on.
        bus.postToBus(produceSizeChanged());
    }

    @Produce
    public URLRequestQueueSizeEvent produceSizeChanged() {
        return new URLRequestQueueSizeEvent(size());
    }


    private void startTaskService() {
        context.startService(new Intent(context, URLRequestTaskService.class));
    }
}
