/*
 * Bus event carrying the server response string of an upload whose type is 1.
 */
package com.selsatix.pkk.network.tape.image;

public class ImageUploadSuccessEvent {
	public final String response; 
	public ImageUploadSuccessEvent(String response) {
        this.response = response;
    }
}
