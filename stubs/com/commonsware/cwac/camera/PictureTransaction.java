package com.commonsware.cwac.camera;

/**
 * A stand-in for cwac-camera's PictureTransaction (not the real library): one picture request,
 * naming the host that receives the picture.
 */
public class PictureTransaction {
    final CameraHost host;

    public PictureTransaction(CameraHost host) {
        this.host = host;
    }
}
