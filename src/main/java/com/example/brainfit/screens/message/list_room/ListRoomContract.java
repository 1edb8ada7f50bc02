/*
 * Pairs the chat-room list screen's view, which receives a page of rooms, with a presenter that
 * fetches rooms by token and page number.
 */
package com.example.brainfit.screens.message.list_room;

import com.example.brainfit.base.BasePresenter;
import com.example.brainfit.base.BaseView;
import com.example.brainfit.model.chat_room.Room;

import java.util.List;

public interface ListRoomContract {
    interface View extends BaseView {
        void showListRoom(List<Room> data);
    }

    interface Presenter extends BasePresenter {
        void getListRoom(String token, int page);
    }
}
