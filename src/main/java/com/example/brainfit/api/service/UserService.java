/*
 * Retrofit interface for login, logout, device token registration, password and avatar changes,
 * and profile fetch, bound to the v1 base URL by APIUtils.getUserService. Login is the one call
 * without an Authorization header; the others take the token as a header value.
 */
package com.example.brainfit.api.service;

import com.example.brainfit.api.response_model.user.ResponseUserServer;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;

public interface UserService {

    @Headers("Content-Type: application/json")
    @POST("auth/login")
    Call<ResponseUserServer> login(@Body Map<String, Object> body);

    /**
     * Call<Void> discards the response body, so success is read from the response status alone.
     */
    @Headers("Content-Type: application/json")
    @POST("users/device_token")
    Call<Void> submitToken(@Header("Authorization") String accessToken, @Body Map<String, String> body);

    @Headers("Content-Type: application/json")
    @POST("users/logout")
    Call<Void> logout(@Header("Authorization") String accessToken);

    @Headers("Content-Type: application/json")
    @PUT("users/update-password")
    Call<Void> updatePassword(@Header("Authorization") String accessToken, @Body Map<String, String> body);

    /**
     * Multipart upload of the caller-built avatar part; the reply is parsed as a generic Object.
     */
    @Multipart
    @PUT("users/avatar")
    Call<Object> updateAvatar(@Header("Authorization") String accessToken, @Part MultipartBody.Part avatar);

    @Headers("Content-Type: application/json")
    @GET("chat/profile")
    Call<ResponseUserServer> profile(@Header("Authorization") String accessToken);
}
