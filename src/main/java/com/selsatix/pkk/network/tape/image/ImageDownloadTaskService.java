package com.selsatix.pkk.network.tape.image;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.network.ScopedBus;

import java.io.InputStream;

import javax.inject.Inject;

/**
 * Runs queued downloads one at a time, in queue order.
 */
public class ImageDownloadTaskService extends Service implements ImageDownloadTask.Callback {

    private static final String TAG = "Tape:ImageDownloadTaskService";
	int retryWait = 1000;
	private boolean running;

	@Inject
	ImageDownloadTaskQueue queue;

	@Inject
	ScopedBus bus;

	@Override
	public void onCreate() {
		super.onCreate();
		PkkApplication.get().inject(this);
		Log.i(TAG, "Service starting!");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start request only tries to begin the next task; one that is already running is
		// left alone.
		startNextDownload();
		return Service.START_STICKY;
	}

	@Override
	public void onDownloaded(String identCode, InputStream is) {
		// This must be cleared before startNextDownload, or the next task would never start.
		running = false;
		// The task was only peeked when it started, so it is removed here after it completes. A
		// failed download (null stream) is removed too, but posts no success event.
		queue.remove();
		if (is != null) bus.postToBus(new ImageDownloadSuccessEvent(identCode, is));
		startNextDownload();
		retryWait = 1000;
	}

	private void startNextDownload() {
		if (!running) {
			// peek leaves the task in the queue while it runs.
			ImageDownloadTask imageDwnldTask = queue.peek();
			if (imageDwnldTask != null) {
				running = true;
				imageDwnldTask.execute(this);
			} else {
				Log.i(TAG, "Service stopping!");
				// An empty queue ends the service; the next add() starts it again.
				stopSelf();
			}
		}
	}
}
