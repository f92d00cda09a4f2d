/*
 * GET calls that fetch post images, post videos and message images by numeric id and file name;
 * @Streaming returns the raw Response so that the body is read as a stream instead of being held
 * in memory.
 */
package com.selsatix.pkk.network.api;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Streaming;

import rx.Observable;

public interface PkkMediaDownloaderApi {

    @GET("/post/image/{id}/{media_filename}")
    @Streaming
    Observable<Response> downloadPostImage(@Path("id") int postId, @Path("media_filename") String mediaFileName);

    @GET("/post/video/{id}/{media_filename}")
    @Streaming
    Observable<Response> downloadVideo(@Path("id") int postId, @Path("media_filename") String mediaFileName);

    @GET("/message/image/{id}/{media_filename}")
    @Streaming
    Observable<Response> downloadMessageImage(@Path("id") int messageId, @Path("media_filename") String mediaFileName);
}
