/*
 * Uploads one file under "user[image]" with no extra fields; type 1 yields
 * ImageUploadSuccessEvent.
 */
package com.selsatix.pkk.network.tape.image;

public class ProfileImageUploadTask extends ImageUploadTask {
	public ProfileImageUploadTask(String file){
		this.uploadType = 1;
		this.filePath = file;
		this.key = "user[image]";
		this.endPointPath = "/users/upload_user_image";
	}
}
