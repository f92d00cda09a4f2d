/*
 * Runs queued upload tasks one at a time. Each start command peeks the head task and executes it;
 * the completion callback then removes it, posts a success event chosen by uploadType, and starts
 * the next. The running flag stops repeated start commands from launching a second upload while
 * one is in flight. The service stops itself once the queue is empty.
 */
package com.selsatix.pkk.network.tape.image;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.network.ScopedBus;

import javax.inject.Inject;

@Deprecated
public class ImageUploadTaskService extends Service implements ImageUploadTask.Callback {

    int retryWait = 1000;
	private boolean running;

	@Inject
	ImageUploadTaskQueue queue;
	
	@Inject 
	ScopedBus bus; 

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
		startNextUpload();
		return Service.START_STICKY;
	}

	@Override
	public void onUploadComplete(int uploadType, String result) {
		running = false;
		if (result == null) {
			// The upload did not reach the server: it stays first in the queue and is tried again,
			// waiting ten times longer after each failure (1 s, 10 s, 100 s...).
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					startNextUpload();
				}
			}, retryWait);
			retryWait *= 10;
			return;
		}
		queue.remove();

		switch (uploadType){
			case 0:
				bus.postToBus(new CoverImageUploadSuccessEvent(result));
				break;
			case 1:
				bus.postToBus(new ImageUploadSuccessEvent(result));
				break;
			// Other upload types are still removed from the queue, but no event is posted.
			default:
				break;
		}
		startNextUpload();
		// Reset only after a success, so the backoff keeps growing across consecutive failures of
		// the same head task.
		retryWait = 1000;
	}
    
	private void startNextUpload() {
		if (!running) {
			ImageUploadTask imageUpTask = queue.peek();
			if (imageUpTask != null) {
				running = true;
				imageUpTask.execute(this);
			} else {
                stopSelf();
            }
		}
	}
}
