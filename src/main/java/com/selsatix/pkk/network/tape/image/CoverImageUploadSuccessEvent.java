/*
 * Bus event carrying the server response string of an upload whose type is 0.
 */
package com.selsatix.pkk.network.tape.image;

public class CoverImageUploadSuccessEvent {
	public final String response;

	public CoverImageUploadSuccessEvent(String response) {
        this.response = response;
    }
}
