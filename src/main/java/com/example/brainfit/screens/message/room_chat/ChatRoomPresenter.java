/*
 * Turns chat room requests into asynchronous repository calls and routes each callback to the view
 * attached for that role. Message pages go through MessageRepo, while file uploads and member
 * lists go through RoomRepo. A view sees a result only if it is attached when the callback fires,
 * because each callback reads the view field at that moment. detachView clears all three roles, so
 * responses arriving afterwards are dropped silently.
 */
package com.example.brainfit.screens.message.room_chat;

import com.example.brainfit.base.BaseView;
import com.example.brainfit.model.chat_room.RoomInterface;
import com.example.brainfit.model.chat_room.RoomRepo;
import com.example.brainfit.model.chat_room.chat_message.Message;
import com.example.brainfit.model.chat_room.chat_message.MessageInterface;
import com.example.brainfit.model.chat_room.chat_message.MessageRepo;
import com.example.brainfit.model.user.User;

import java.io.File;
import java.util.List;

public class ChatRoomPresenter implements ChatRoomContract.Presenter{
    private static final String TAG = "ChatRoomPresenter";
    private MessageRepo mMessageRepo;
    private RoomRepo mRoomRepo;
    private ChatRoomContract.ViewChatRoom mViewChatRoom;
    private ChatRoomContract.ViewListUser mViewListUser;
    private ChatRoomContract.ViewListToken mViewListToken;

    public ChatRoomPresenter(){
        mMessageRepo = new MessageRepo();
        mRoomRepo = new RoomRepo();
    }

    @Override
    public void getRoomMessageList(String token, int roomId, int page) {
        mMessageRepo.getRoomMessage(token, roomId, page, new MessageInterface.GetRoomMessageCallback() {
            @Override
            public void success(List<Message> listMessage) {
                if(mViewChatRoom != null){
                    mViewChatRoom.showRoomMessageList(listMessage);
                }
            }

            @Override
            public void fail(String message, int status) {
                if(mViewChatRoom != null){
                    mViewChatRoom.showErrorMessageWithCode(message, status);
                }
            }
        });
    }

    @Override
    public void uploadFile(String token, int roomId, int type, File file) {
        // Progress is shown only when a chat view is attached. hideProgress runs on both outcomes,
        // before the result or error is delivered.
        if(mViewChatRoom != null){
            mViewChatRoom.showProgress();
        }
        mRoomRepo.uploadFile(token, roomId, type, file, new RoomInterface.UploadFileCallback() {
            @Override
            public void success(String fileName, String fileType, String link) {
                if(mViewChatRoom != null){
                    mViewChatRoom.hideProgress();
                    mViewChatRoom.uploadFileSuccess(fileName, fileType, link);
                }
            }

            @Override
            public void fail(String message, int status) {
                if(mViewChatRoom != null){
                    mViewChatRoom.hideProgress();
                    mViewChatRoom.showErrorMessageWithCode(message, status);
                }
            }
        });
    }

    @Override
    public void getListUser(String token, int roomId) {
        if(mViewListUser != null){
            mViewListUser.showProgress();
        }
        mRoomRepo.getListUser(token, roomId, new RoomInterface.ListUserCallback() {
            @Override
            public void success(List<User> listUser) {
                if(mViewListUser != null){
                    mViewListUser.hideProgress();
                    mViewListUser.showListUser(listUser);
                }
            }

            @Override
            public void fail(String message, int status) {
                if(mViewListUser != null){
                    mViewListUser.hideProgress();
                    mViewListUser.showErrorMessageWithCode(message, status);
                }
            }
        });
    }

    @Override
    public void attachView(BaseView baseView) {
        if(baseView instanceof ChatRoomContract.ViewChatRoom) {
            mViewChatRoom = (ChatRoomContract.ViewChatRoom) baseView;
        }
        if(baseView instanceof ChatRoomContract.ViewListUser) {
            mViewListUser = (ChatRoomContract.ViewListUser) baseView;
        }
        if(baseView instanceof ChatRoomContract.ViewListToken) {
            mViewListToken = (ChatRoomContract.ViewListToken) baseView;
        }
    }

    @Override
    public void detachView() {
        mViewChatRoom = null;
        mViewListUser = null;
        mViewListToken = null;
    }
}
