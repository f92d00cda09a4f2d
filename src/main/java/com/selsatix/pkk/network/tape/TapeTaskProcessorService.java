package com.selsatix.pkk.network.tape;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.model.modules.qualifiers.HighPriority;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Runs the tasks of one TapeTaskQueue one at a time, each on a worker thread. A finished task is
 * removed; a task asking for a retry stays first and is tried again after 1 s, 10 s, 100 s and so
 * on, until one succeeds. With the queue empty the service stops until the next add starts it.
 */
public abstract class TapeTaskProcessorService extends Service implements TapeTask.Callback {

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    int retryWait = 1000;
    private boolean running;

    abstract TapeTaskQueue getQueue();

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
        return START_STICKY;
    }

    @Override
    public void done() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                running = false;
                retryWait = 1000;
                getQueue().remove();
                processNextTask();
            }
        });
    }

    @Override
    public void retryLater() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                running = false;
                mainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        processNextTask();
                    }
                }, retryWait);
                retryWait *= 10;
            }
        });
    }

    final void processNextTask() {
        if (running) {
            return;
        }
        final TapeTask task = getQueue().peek();
        if (task == null) {
            stopSelf();
            return;
        }
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.execute(TapeTaskProcessorService.this);
                } catch (RuntimeException e) {
                    // A task that breaks is dropped, so it cannot block the ones behind it.
                    Timber.e(e, "Tape task %s failed", task.getClass().getSimpleName());
                    done();
                }
            }
        }).start();
    }

    public static class NormalTapeTaskProcessorService extends TapeTaskProcessorService {
        @Inject TapeTaskQueue queue;

        @Override
        TapeTaskQueue getQueue() {
            return queue;
        }
    }

    public static class HighPriorityTapeTaskProcessorService extends TapeTaskProcessorService {
        @Inject @HighPriority TapeTaskQueue queue;

        @Override
        TapeTaskQueue getQueue() {
            return queue;
        }
    }
}
