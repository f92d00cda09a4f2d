/*
 * Blocking multipart uploads to posts.json that return the created Post. One call sends a single
 * image; the other sends several images with a framerate and the media width and height.
 */
package com.selsatix.pkk.network.api;

import com.selsatix.pkk.model.db.data.Post;

import java.util.Map;

import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public interface PkkPostApi {

    // single photo post
    @Multipart
    @POST("/posts.json")
    Post createPost(@Part("post[event_id]") TypedString eventId, @Part("post[parent_id]") TypedString parentId, @Part("post[album_id]") TypedString albumId, @Part("post[ident_code]") TypedString identCode,
                    @Part("post[post_type]") TypedString postType, @Part("post[words]") TypedString postText, @Part("post[image]") TypedFile postPicture, @Part("post[image_created_at]") TypedString imageCreatedAt);

    // slideshow
    @Multipart
    @POST("/posts.json")
    Post createPostWithSlideshow(@Part("post[event_id]") TypedString eventId, @Part("post[parent_id]") TypedString parentId, @Part("post[album_id]") TypedString albumId, @Part("post[ident_code]") TypedString identCode,
                                 @Part("post[post_type]") TypedString postType, @Part("post[words]") TypedString postText, @Part("photobooth_slideshow_framerate") TypedString framerate, @PartMap Map<String, TypedFile> picturesMap, @Part("post[image_created_at]") TypedString imageCreatedAt, @Part("post[media_width]") TypedString width, @Part("post[media_height]") TypedString height);


}
