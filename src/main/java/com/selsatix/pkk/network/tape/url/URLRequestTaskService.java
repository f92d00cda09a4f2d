/*
 * Background service that works through the request queue one task at a time. onStartCommand and
 * both callbacks call processNextTask, which peeks at the head, runs it with this service as the
 * callback, and stops the service once the queue is empty. A success removes the head, posts the
 * response on the bus and moves on. A failure retries the same head after a delay that grows with
 * each failure.
 */
package com.selsatix.pkk.network.tape.url;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.network.ScopedBus;

import javax.inject.Inject;

import org.json.JSONObject;

public class URLRequestTaskService extends Service implements URLRequestTask.Callback {
    @Inject URLRequestTaskQueue queue;
    @Inject ScopedBus bus;
    /**
     * Delay in milliseconds before the next retry; it starts at 1000 and is reset after any
     * success.
     */
    int retryWait = 1000;

    private boolean running;

    @Override
    public void onCreate() {
        super.onCreate();
        PkkApplication.get().inject(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        processNextTask();
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public void onSuccess(JSONObject response) {
        running = false;
        queue.remove();
        bus.postToBus(new URLRequestSuccessEvent(response));
        processNextTask();
        // execute returns at once, so this reset happens before the next task's callback can read
        // retryWait.
        retryWait = 1000;
    }

    @Override
    public void onFailure() {
        running = false;
        // Retry the same task later, waiting ten times longer after each failure
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                processNextTask();
            }
        }, retryWait);
        // Successive failures wait 1000, 10000, then 100000 ms.
        retryWait *= 10;
    }

    final void processNextTask() {
        // Stops a repeated start command or a retry from running a second task while one is in
        // flight.
        if (running) {
            return;
        }
        // peek leaves the task at the head, so a failure retries the same task; only onSuccess
        // removes it.
        URLRequestTask task = queue.peek();
        if (task != null) {
            running = true;
            task.execute(this);
        } else {
            stopSelf();
        }
    }


}
