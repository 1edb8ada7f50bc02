/*
 * Declares how the chat room screens and their presenter talk: three view roles, each extending
 * BaseView, receive results, while one presenter fetches a room's messages page by page, uploads a
 * file to a room and loads a room's users.
 */
package com.example.brainfit.screens.message.room_chat;

import com.example.brainfit.base.BasePresenter;
import com.example.brainfit.base.BaseView;
import com.example.brainfit.model.chat_room.chat_message.Message;
import com.example.brainfit.model.user.User;

import java.io.File;
import java.util.List;

public interface ChatRoomContract {
    interface ViewChatRoom extends BaseView {
        void showRoomMessageList(List<Message> messageList);
        void showMessage(Message message);
        void uploadFileSuccess(String fileName, String fileType, String link);
    }

    interface ViewListUser extends BaseView {
        void showListUser(List<User> listUser);
    }

    interface ViewListToken extends BaseView {
        void showListToken();
    }

    interface Presenter extends BasePresenter {
        /**
         * Results reach ViewChatRoom.showRoomMessageList, and failures reach that view's
         * showErrorMessageWithCode with the message and status.
         */
        void getRoomMessageList(String token, int roomId, int page);
        /**
         * On success the chat view receives fileName, fileType and link through uploadFileSuccess.
         */
        void uploadFile(String token, int roomId, int fileType, File file);
        void getListUser(String token, int roomId);
    }
}
