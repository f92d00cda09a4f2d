package com.selsatix.pkk.network.tape.image;

import android.text.TextUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Handles uploading an event cover image
 *
 */
public class CoverImageUploadTask extends ImageUploadTask {

	/**
	 * Fills the fields that the base class sends in execute(); params holds only the event id.
	 */
	public CoverImageUploadTask(int eventId, String file){
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		// For example, eventId 42 becomes "event_id=42".
		list.add(new BasicNameValuePair("event_id", String.valueOf(eventId)));
		// joined as "key=value,..." which is the format ImageUploadTask parses
		this.params = TextUtils.join(",", list);
		// 0 makes the service post CoverImageUploadSuccessEvent.
		this.uploadType = 0;
		this.filePath = file;
		this.key = "event_image[image]";
		this.endPointPath = "event_images/create_or_update_event_image_from_app";
	}
}
