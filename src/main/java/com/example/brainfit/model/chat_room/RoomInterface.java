package com.example.brainfit.model.chat_room;

import com.example.brainfit.base.BaseModelInterface;
import com.example.brainfit.model.user.User;

import java.io.File;
import java.util.List;

/**
 * Chat room data source. Every call answers through its callback exactly once, either with success
 * or with fail.
 */
public interface RoomInterface extends BaseModelInterface {

    void getListRoom(String token, int page, ListRoomCallback listRoomCallback);

    void getListUser(String token, int roomId, ListUserCallback listUserCallback);

    void uploadFile(String token, int roomId, int type, File file, UploadFileCallback uploadFileCallback);

    /**
     * RoomRepo also passes errorType 4 to fail. It uses 4 for any status code other than 200, 400
     * and 401, and for failures that are not network errors.
     */
    interface ListRoomCallback {
        void success(List<Room> rooms);

        /**
         *
         * @param messageError
         * @param errorType : 1: Network error
         *                  2: bad request
         *                  3: Un authorize
         */
        void fail(String messageError, int errorType);
    }

    interface ListUserCallback {
        void success(List<User> users);

        /**
         *
         * @param messageError
         * @param errorType : 1: Network error
         *                  2: bad request
         *                  3: Un authorize
         */
        void fail(String messageError, int errorType);
    }

    interface UploadFileCallback {
        /**
         * All three values are read from the server's reply to a 200 response.
         */
        void success(String fileName, String fileType, String fileUrl);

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
