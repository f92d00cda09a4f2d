/*
 * Bus event carrying the download queue's task count after each add or remove.
 */
package com.selsatix.pkk.network.tape.image;

public class ImageDownloadQueueSizeEvent {
	public final int size;
	
	public ImageDownloadQueueSizeEvent(int size){
		this.size = size;
	}
}
