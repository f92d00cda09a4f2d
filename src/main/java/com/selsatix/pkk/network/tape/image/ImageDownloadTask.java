/*
 * Opens one URL on a new background thread and hands the buffered response stream back to the
 * callback on the main thread. If opening it throws an I/O error, the callback gets null instead.
 * The task's state is just the url and identCode fields, which are what the Gson-backed file queue
 * stores.
 */
package com.selsatix.pkk.network.tape.image;

import android.os.Handler;
import android.os.Looper;

import com.squareup.tape.Task;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageDownloadTask implements Task<ImageDownloadTask.Callback> {

	private static final long serialVersionUID = -2379999294934527040L;
	private static final String TAG = "Tape:ImageDownloadTask";

	/** A failed download is reported with a null stream. */
	public interface Callback {
		void onDownloaded(String identCode, InputStream is);
	}

	String url;
	String identCode;

	/**
	 * Static, so it is not part of the stored task state; every callback posted through it runs on
	 * the UI thread.
	 */
	static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());


	@Override
	public void execute(final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(ImageDownloadTask.this.url);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// Only the stream is opened here, and the body is read later by whoever
					// receives it. An HTTP error status makes getInputStream throw IOException,
					// which is reported as a failure.
					final InputStream is = new BufferedInputStream(conn.getInputStream());
					MAIN_THREAD.post(new Runnable() {
						@Override
						public void run() {
							callback.onDownloaded(identCode, is);
						}
					});

				} catch (RuntimeException e) {
					e.printStackTrace();
					throw e;
				}  catch (MalformedURLException e) {
                    e.printStackTrace();
                    reportFailure(callback);
                } catch (IOException e) {
                    e.printStackTrace();
                    reportFailure(callback);
                }
			}
		}).start();
    }

	/**
	 * Sends a null stream for identCode to the main thread, so the service still removes the task
	 * and moves on.
	 */
	private void reportFailure(final Callback callback) {
		MAIN_THREAD.post(new Runnable() {
			@Override
			public void run() {
				callback.onDownloaded(identCode, null);
			}
		});
	}
}
