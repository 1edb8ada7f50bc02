/*
 * Wraps the room service's chat-room endpoints in callback form. Each method enqueues an
 * asynchronous Retrofit call, returns at once, and later reports exactly one outcome to the
 * caller's callback. On success, server models are turned into Room and User objects, or into an
 * upload's name, type and link. Status 200 succeeds, 400 and 401 give error types 2 and 3, and any
 * other code gives type 4. An IOException gives type 1; any other throwable is logged and gives
 * type 4. The class keeps no state between calls.
 */
package com.example.brainfit.model.chat_room;

import com.example.brainfit.api.APIUtils;
import com.example.brainfit.api.response_model.room.get_room_detail.ModelUserServer;
import com.example.brainfit.api.response_model.room.get_room_detail.ResponseRoomDetailServer;
import com.example.brainfit.api.response_model.room.list_room.ModelRoomServer;
import com.example.brainfit.api.response_model.room.upload_file.ResponseFileUploadServer;
import com.example.brainfit.model.user.User;
import com.example.brainfit.utils.LogManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoomRepo implements RoomInterface {

    private static final String TAG = "RoomRepo";

    public RoomRepo() {
        super();
    }

    /**
     * Fetches one page of rooms. The page number goes to the service unchanged, and each server
     * room is converted into a Room in the order received.
     */
    @Override
    public void getListRoom(String token, int page, ListRoomCallback listRoomCallback) {
        LogManager.d("Token", token);
        APIUtils.getRoomService().getRooms(token, page).enqueue(new Callback<List<ModelRoomServer>>() {
            @Override
            public void onResponse(Call<List<ModelRoomServer>> call, Response<List<ModelRoomServer>> response) {
                switch (response.code()) {
                    case 200:
                        List<Room> chatRooms = new ArrayList<>();
                        // A 200 with no body is not treated as an error: the callback still gets
                        // success, with an empty list.
                        if (response.body() != null) {
                            for (ModelRoomServer modelRoomServer : response.body()) {
                                Room room = new Room(modelRoomServer);
                                chatRooms.add(room);
                            }
                        }
                        listRoomCallback.success(chatRooms);
                        break;
                    case 400:
                        listRoomCallback.fail("Bad request", 2);
                        break;
                    case 401:
                        listRoomCallback.fail("Un authorize", 3);
                        break;
                    // Any status other than 200, 400 and 401, for example 404 or 500, ends here
                    // with type 4, a value the callback's documentation does not list.
                    default:
                        listRoomCallback.fail("Error.", 4);
                        break;
                }
            }

            // Retrofit reports connection and timeout problems as IOException, which become type
            // 1. Other throwables, such as conversion failures, are logged and reported as type 4.
            @Override
            public void onFailure(Call<List<ModelRoomServer>> call, Throwable t) {
                if (t instanceof IOException) {
                    listRoomCallback.fail("Network error", 1);
                } else {
                    listRoomCallback.fail("Other error", 4);
                    LogManager.e(TAG, t.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the room detail but passes on only its user list, converting each server user into a
     * User.
     */
    @Override
    public void getListUser(String token, int roomId, ListUserCallback listUserCallback) {
        APIUtils.getRoomService().getRoomListUsers(token, roomId).enqueue(new Callback<ResponseRoomDetailServer>() {
            @Override
            public void onResponse(Call<ResponseRoomDetailServer> call, Response<ResponseRoomDetailServer> response) {
                switch (response.code()) {
                    case 200:
                        List<User> users = new ArrayList<>();
                        if (response.body() != null) {
                            for (ModelUserServer modelUserServer : response.body().getUsers()) {
                                User user = new User(modelUserServer);
                                users.add(user);
                            }
                        }
                        listUserCallback.success(users);
                        break;
                    case 400:
                        listUserCallback.fail("Bad request", 2);
                        break;
                    case 401:
                        listUserCallback.fail("Un authorize", 3);
                        break;
                    default:
                        listUserCallback.fail("Error.", 4);
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseRoomDetailServer> call, Throwable t) {
                if (t instanceof IOException) {
                    listUserCallback.fail("Network error", 1);
                } else {
                    listUserCallback.fail("Other error", 4);
                    LogManager.e(TAG, t.getMessage());
                }
            }
        });
    }

    /**
     * Sends the file as a multipart part named "file". On success it reports the file name, type
     * and link taken from the server's reply.
     */
    @Override
    public void uploadFile(String token, int roomId, int type, File file, UploadFileCallback uploadFileCallback) {
        String fileName = "";
        try {
            // The part's filename is form-encoded as UTF-8, so "my file.png" is sent as
            // "my+file.png" and "ä.png" as "%C3%A4.png".
            fileName = URLEncoder.encode(file.getName(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime must support UTF-8, so this branch is not reached in practice; if
            // it were, fileName would keep its initial value.
            e.printStackTrace();
        }
        // OkHttp reads the file from disk when the request is written, so the file must still
        // exist and be readable when the queued call runs.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileName, requestFile);
        APIUtils.getRoomService().uploadFile(token, roomId, body).enqueue(new Callback<ResponseFileUploadServer>() {
            @Override
            public void onResponse(Call<ResponseFileUploadServer> call, Response<ResponseFileUploadServer> response) {
                switch (response.code()) {
                    case 200:
                        // Unlike the two list calls, a 200 with no body is reported here as a
                        // failure with type 2.
                        if (response.body() != null) {
                            ResponseFileUploadServer responseFileUploadServer = response.body();
                            uploadFileCallback.success(responseFileUploadServer.getFileName() ,
                                    responseFileUploadServer.getType(), responseFileUploadServer.getLink());
                        } else {
                            uploadFileCallback.fail("Bad request", 2);
                        }
                        break;
                    case 400:
                        uploadFileCallback.fail("Bad request", 2);
                        break;
                    case 401:
                        uploadFileCallback.fail("Un authorize", 3);
                        break;
                    default:
                        uploadFileCallback.fail("Error.", 4);
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseFileUploadServer> call, Throwable t) {
                if (t instanceof IOException) {
                    uploadFileCallback.fail("Network error", 1);
                } else {
                    uploadFileCallback.fail("Other error", 4);
                    LogManager.e(TAG, t.getMessage());
                }
            }
        });
    }
}
