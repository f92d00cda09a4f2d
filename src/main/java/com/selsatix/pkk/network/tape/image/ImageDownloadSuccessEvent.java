/*
 * Bus event pairing a task's identCode with its opened, buffered response stream, posted only when
 * a download produced a stream.
 */
package com.selsatix.pkk.network.tape.image;

import java.io.InputStream;

public class ImageDownloadSuccessEvent {

	public final String identCode; 
	public final InputStream is; 
	
	public ImageDownloadSuccessEvent(String identCode, InputStream inputStream) {
		this.identCode = identCode;
		this.is = inputStream;
	}

}
