/*
 * Retrofit interface for chat rooms: paged room and message lists, a room's detail, and file
 * uploads into a room. APIUtils.getRoomService binds it to the v1 base URL, and each method passes
 * the caller's token as the Authorization header.
 */
package com.example.brainfit.api.service;

import com.example.brainfit.api.response_model.room.get_room_detail.ResponseRoomDetailServer;
import com.example.brainfit.api.response_model.room.get_room_message.ModelMessageServer;
import com.example.brainfit.api.response_model.room.list_room.ModelRoomServer;
import com.example.brainfit.api.response_model.room.upload_file.ResponseFileUploadServer;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RoomService {

    @Headers("Content-Type: application/json")
    @GET("chat/rooms")
    Call<List<ModelRoomServer>> getRooms(@Header("Authorization") String accessToken, @Query("page") int page);

    /**
     * roomId fills the path and page goes as a query, so roomId 7 and page 2 request
     * chat/room/7/messages?page=2.
     */
    @Headers("Content-Type: application/json")
    @GET("chat/room/{roomId}/messages")
    Call<List<ModelMessageServer>> getRoomMessages(@Header("Authorization") String accessToken,
                                                   @Path("roomId") int roomId,
                                                   @Query("page") int page);

    /**
     * Fetches rooms/{roomId}, outside the chat/ prefix the other calls use, and parses a room
     * detail response.
     */
    @Headers("Content-Type: application/json")
    @GET("rooms/{roomId}")
    Call<ResponseRoomDetailServer> getRoomListUsers(@Header("Authorization") String accessToken,
                                                    @Path("roomId") int roomId);

    /**
     * Sent as multipart rather than JSON, so no Content-Type is fixed here; the caller builds the
     * file part, including its form field name.
     */
    @Multipart
    @POST("chat/room/{roomId}/send-file")
    Call<ResponseFileUploadServer> uploadFile(@Header("Authorization") String accessToken,
                                              @Path("roomId") int roomId,
                                              @Part MultipartBody.Part file);
}
