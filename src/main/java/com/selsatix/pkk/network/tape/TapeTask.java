package com.selsatix.pkk.network.tape;

import com.squareup.tape.Task;

/**
 * A task kept in a TapeTaskQueue. execute runs on a worker thread of the processor service and
 * reports once through the callback: done() drops the task, retryLater() keeps it at the head of
 * the queue for another try. Injected fields must be transient, so they are not stored.
 */
public abstract class TapeTask implements Task<TapeTask.Callback> {
    private static final long serialVersionUID = 1L;

    public interface Callback {
        void done();
        void retryLater();
    }
}
