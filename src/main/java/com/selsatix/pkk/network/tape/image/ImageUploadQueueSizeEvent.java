/*
 * Bus event carrying a count of queued upload tasks.
 */
package com.selsatix.pkk.network.tape.image;

public class ImageUploadQueueSizeEvent {
	public final int size;
	
	public ImageUploadQueueSizeEvent(int size){
		this.size = size;
	}
}
