/*
 * Persistent FIFO of download tasks, stored in a file under the app's files directory through
 * Gson. It posts its new size on the bus after every add and remove. Adding also starts
 * ImageDownloadTaskService, which peeks the head task, runs it, and calls remove when it
 * completes. The queue registers itself on the bus when it is built, so its @Produce method gives
 * new subscribers the current size.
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

public class ImageDownloadTaskQueue extends TaskQueue<ImageDownloadTask> {

	private static final String FILENAME = "image_download_task_queue";
	private ScopedBus bus;
	private Context context;

	@Override
	public void add(ImageDownloadTask task) {
		super.add(task);
		bus.postToBus(produceSizeChanged());
		// Starting a service that is already running only calls onStartCommand again, which does
		// nothing while a download is in progress.
		startDownloadService();
	}

	@Override
	public void remove() {
		super.remove();
		bus.postToBus(produceSizeChanged());
	}

	@Produce 
	public ImageDownloadQueueSizeEvent produceSizeChanged(){
		return new ImageDownloadQueueSizeEvent(size());
	}
	
	private void startDownloadService(){
		Intent intent = new Intent(context, ImageDownloadTaskService.class);
		context.startService(intent);
	}
	
	private ImageDownloadTaskQueue(ObjectQueue<ImageDownloadTask> delegate, Context context, ScopedBus bus) {
		super(delegate);
		this.context = context;
		this.bus = bus;
		bus.register(this);
	}

	public static ImageDownloadTaskQueue create(Context context, Gson gson, ScopedBus bus) {
		try {
			return new ImageDownloadTaskQueue(new FileObjectQueue<ImageDownloadTask>(new File(context.getFilesDir(), FILENAME),
					new GsonConverter<ImageDownloadTask>(gson, ImageDownloadTask.class)), context, bus);
		} catch (IOException e) {
			// A queue file that cannot be opened is fatal, so the IOException is rethrown
			// unchecked.
			throw new RuntimeException("Unable to create file queue.", e);
		}
	}

}
