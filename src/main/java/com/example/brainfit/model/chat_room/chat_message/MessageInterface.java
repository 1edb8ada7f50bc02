package com.example.brainfit.model.chat_room.chat_message;

import com.example.brainfit.base.BaseModelInterface;

import java.util.List;

/**
 * Data source for the messages of a chat room.
 */
public interface MessageInterface extends BaseModelInterface {

    /**
     * page selects which page of messages to load. The result arrives through the callback.
     */
    void getRoomMessage(String token, int roomId, int page, GetRoomMessageCallback getRoomMessageCallback);

    /**
     * MessageRepo also passes errorType 4, for unlisted status codes and for non-network failures.
     */
    interface GetRoomMessageCallback {
        void success(List<Message> messages);

        /**
         *
         * @param messageError
         * @param errorType : 1: Network error
         *                  2: bad request
         *                  3: Un authorize
         */
        void fail(String messageError, int errorType);
    }

    interface SendMessageCallback {
        void success(Message message);

        /**
         *
         * @param messageError
         * @param errorType : 1: Network error
         *                  2: bad request
         *                  3: Un authorize
         */
        void fail(String messageError, int errorType);
    }
}
