/*
 * Loads one page of a room's messages through the room service asynchronously. Each server message
 * is converted into a Message before the list is passed to the callback. The outcomes follow the
 * same mapping as the room calls: 200 succeeds, 400 and 401 give types 2 and 3, other codes give
 * 4, I/O failures give 1, and other throwables are logged and give 4.
 */
package com.example.brainfit.model.chat_room.chat_message;

import com.example.brainfit.api.APIUtils;
import com.example.brainfit.api.response_model.room.get_room_message.ModelMessageServer;
import com.example.brainfit.utils.LogManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageRepo implements MessageInterface {

    private static final String TAG = "MessageRepo";

    public MessageRepo() {
        super();
    }


    /**
     * roomId and page go to the service unchanged. The method returns before the request
     * completes, and afterwards exactly one of success or fail is called.
     */
    @Override
    public void getRoomMessage(String token, int roomId, int page, GetRoomMessageCallback getRoomMessageCallback) {
        APIUtils.getRoomService().getRoomMessages(token, roomId, page).enqueue(new Callback<List<ModelMessageServer>>() {
            @Override
            public void onResponse(Call<List<ModelMessageServer>> call, Response<List<ModelMessageServer>> response) {
                switch (response.code()) {
                    case 200:
                        List<Message> messages = new ArrayList<>();
                        // A 200 with no body yields success with an empty list rather than a
                        // failure.
                        if (response.body() != null) {
                            for (ModelMessageServer modelMessageServer : response.body()) {
                                Message message = new Message(modelMessageServer);
                                messages.add(message);
                            }
                        }
                        getRoomMessageCallback.success(messages);
                        break;
                    case 400:
                        getRoomMessageCallback.fail("Bad request", 2);
                        break;
                    case 401:
                        getRoomMessageCallback.fail("Un authorize", 3);
                        break;
                    default:
                        getRoomMessageCallback.fail("Error.", 4);
                        break;
                }
            }

            @Override
            public void onFailure(Call<List<ModelMessageServer>> call, Throwable t) {
                if (t instanceof IOException) {
                    getRoomMessageCallback.fail("Network error", 1);
                } else {
                    getRoomMessageCallback.fail("Other error", 4);
                    LogManager.e(TAG, t.getMessage());
                }
            }
        });
    }
}
