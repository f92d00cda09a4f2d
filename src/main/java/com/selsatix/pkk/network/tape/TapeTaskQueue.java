package com.selsatix.pkk.network.tape;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.selsatix.pkk.PkkApplication;
import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.ObjectQueue;
import com.squareup.tape.TaskInjector;
import com.squareup.tape.TaskQueue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * File-backed queue of tasks of mixed types (each stored as its class name and its JSON), run by
 * one TapeTaskProcessorService. Tasks get their @Inject members from the app's graph when peeked.
 */
public class TapeTaskQueue extends TaskQueue<TapeTask> {

    private final Context context;
    private final Class<? extends TapeTaskProcessorService> serviceClass;

    private TapeTaskQueue(ObjectQueue<TapeTask> delegate, Context context, Class<? extends TapeTaskProcessorService> serviceClass) {
        super(delegate, new TaskInjector<TapeTask>() {
            @Override
            public void injectMembers(TapeTask task) {
                PkkApplication.get().inject(task);
            }
        });
        this.context = context;
        this.serviceClass = serviceClass;
        // Tasks left in the file from an earlier run are resumed at once.
        if (size() > 0)
            startTaskService();
    }

    /**
     * The high priority queue has its own file and its own service, so its tasks never wait
     * behind the normal ones.
     */
    public static TapeTaskQueue create(Context context, Gson gson, boolean highPriority) {
        File queueFile = new File(context.getFilesDir(), highPriority ? "HighPriorityTapeTaskQueue" : "TapeTaskQueue");
        try {
            return new TapeTaskQueue(new FileObjectQueue<TapeTask>(queueFile, new TypedConverter(gson)), context,
                    highPriority ? TapeTaskProcessorService.HighPriorityTapeTaskProcessorService.class
                            : TapeTaskProcessorService.NormalTapeTaskProcessorService.class);
        } catch (IOException e) {
            throw new RuntimeException("Unable to create file queue.", e);
        }
    }

    /** Synchronized: tasks are added from several threads, and the file queue's write buffer is shared. */
    @Override
    public synchronized void add(TapeTask task) {
        super.add(task);
        startTaskService();
    }

    private void startTaskService() {
        context.startService(new Intent(context, serviceClass));
    }

    static class TypedConverter implements FileObjectQueue.Converter<TapeTask> {
        private final Gson gson;

        TypedConverter(Gson gson) {
            this.gson = gson;
        }

        @Override
        public TapeTask from(byte[] bytes) throws IOException {
            String text = new String(bytes, "UTF-8");
            int newline = text.indexOf('\n');
            try {
                Class<? extends TapeTask> type = Class.forName(text.substring(0, newline)).asSubclass(TapeTask.class);
                return gson.fromJson(text.substring(newline + 1), type);
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            }
        }

        @Override
        public void toStream(TapeTask task, OutputStream bytes) throws IOException {
            bytes.write((task.getClass().getName() + "\n" + gson.toJson(task)).getBytes("UTF-8"));
        }
    }
}
