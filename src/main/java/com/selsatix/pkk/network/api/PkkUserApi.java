/*
 * Callback-based account calls: sign in with a Facebook access token and email, register with
 * name, email and password, or log in with email and password. Each returns the resulting User
 * through the callback.
 */
package com.selsatix.pkk.network.api;

import com.selsatix.pkk.model.db.data.User;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface PkkUserApi {

    @FormUrlEncoded
    @POST("/facebook/find_or_link_or_create_user.json")
    void findOrLinkOrCreateFacebookUser(@Field("fb_access_token") String accessToken, @Field("user[email]") String email, Callback<User> callback);

    @FormUrlEncoded
    @POST("/users/create_from_app.json")
    void createUserFromApp(@Field("user[first_name]") String firstName, @Field("user[last_name]") String lastName, @Field("user[email]") String email, @Field("user[password]") String password, Callback<User> callback);

    @FormUrlEncoded
    @POST("/users/login_from_app.json")
    void loginUserFromApp(@Field("user[email]") String email, @Field("user[password]") String password, Callback<User> callback);
}
