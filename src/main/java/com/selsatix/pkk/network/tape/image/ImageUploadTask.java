/*
 * Uploads one file as a multipart POST to an endpoint on a new background thread, then reports the
 * response string to the callback on the main thread. Extra form fields travel in params as one
 * comma-joined "key=value" string, so the task stays a few plain string and int fields. uploadType
 * is handed back unchanged so the service can choose which success event to post.
 */
package com.selsatix.pkk.network.tape.image;

import android.os.Handler;
import android.os.Looper;

import com.selsatix.pkk.network.NetworkClient;
import com.squareup.tape.Task;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ImageUploadTask implements Task<ImageUploadTask.Callback> {

	private static final long serialVersionUID = -8936044080642855826L;

	public interface Callback {
		void onUploadComplete(int uploadType, String result);
	}
	
	String filePath; 
	int uploadType;
	String endPointPath;
	String key; 
	protected String params; 
	
	static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());

	/**
	 * Lets subclasses fill in the fields themselves in their own constructors.
	 */
	public ImageUploadTask() {
		
	}

	public ImageUploadTask(int uploadType, String params, String filePath,
			String key, String endPointPath) {
		this.params = params;
		this.filePath = filePath;
		this.key = key; 
		this.endPointPath = endPointPath;
		this.uploadType = uploadType;
	}

	@Override
	public void execute(final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<NameValuePair> paramsList = new ArrayList<>();
					if (null != params) {
						String[] pairs = params.split(",");
						for (String pair : pairs) {
							// Each pair is split at "=" with limit -1. "event_id=7" gives key
							// "event_id" and value "7", "a=" gives value "", and "a=b=c" gives
							// value "b". A pair with no "=" throws ArrayIndexOutOfBoundsException.
							paramsList.add(new BasicNameValuePair(pair.split("=", -1)[0], pair.split("=", -1)[1]));
						}
					}
					// The upload service treats a null result as a failed upload and tries it
					// again.
					final String result =  NetworkClient.sendMultipartPostRequest(endPointPath, paramsList, filePath, key);
					MAIN_THREAD.post(new Runnable() {
						@Override
						public void run() {
							callback.onUploadComplete(uploadType, result);
						}
					});

				} catch (RuntimeException e) {
					e.printStackTrace();
					throw e;
				}
			}
		}).start();
	}
}
