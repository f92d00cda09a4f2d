/*
 * Wraps Tape's TaskQueue over the file image_upload_task_queue, storing each ImageUploadTask as
 * JSON through GsonConverter. add and remove each post an ImageUploadQueueSizeEvent with the size
 * after the change, and the @Produce method gives a new subscriber the current size as soon as it
 * registers. add starts ImageUploadTaskService, and so does the constructor when the file already
 * holds tasks.
 */
package com.selsatix.pkk.network.tape.image;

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

/**
 * File-backed queue of image uploads (cover and profile images), run by ImageUploadTaskService.
 * Every size change is posted on the bus.
 */
@Deprecated
public class ImageUploadTaskQueue extends TaskQueue<ImageUploadTask> {

    private static final String FILENAME = "image_upload_task_queue";
    private final Context context;
    private final ScopedBus bus;

    private ImageUploadTaskQueue(ObjectQueue<ImageUploadTask> delegate, Context context, ScopedBus bus) {
        super(delegate);
        this.context = context;
        this.bus = bus;
        // Registering lets Otto find the @Produce method below, so a later subscriber to
        // ImageUploadQueueSizeEvent receives the size at once.
        bus.register(this);
        if (size() > 0)
            startUploadService();
    }

    public static ImageUploadTaskQueue create(Context context, Gson gson, ScopedBus bus) {
        File queueFile = new File(context.getFilesDir(), FILENAME);
        try {
            return new ImageUploadTaskQueue(new FileObjectQueue<ImageUploadTask>(queueFile,
                    new GsonConverter<ImageUploadTask>(gson, ImageUploadTask.class)), context, bus);
        } catch (IOException e) {
            // An unopenable file is rethrown unchecked, so create never returns null.
            throw new RuntimeException("Unable to create file queue.", e);
        }
    }

    @Override
    public void add(ImageUploadTask task) {
        super.add(task);
        // Posted after super.add, so the size already counts the new task.
        bus.postToBus(produceSizeChanged());
        startUploadService();
    }

    @Override
    public void remove() {
        // Drops the head task, and the event then carries the reduced size; for example, 3 queued
        // tasks become 2.
        super.remove();
        bus.postToBus(produceSizeChanged());
    }

    @Produce
    public ImageUploadQueueSizeEvent produceSizeChanged() {
        return new ImageUploadQueueSizeEvent(size());
    }

    private void startUploadService() {
        context.startService(new Intent(context, ImageUploadTaskService.class));
    }
}
