/*
 * Fetches one page of chat rooms from RoomRepo and forwards either the rooms or the error message
 * and code to whichever view is attached when the callback fires. attachView must come before
 * getListRoom for results to reach anyone. After detachView, callbacks still arrive but are
 * dropped.
 */
package com.example.brainfit.screens.message.list_room;

import com.example.brainfit.base.BaseView;
import com.example.brainfit.model.chat_room.Room;
import com.example.brainfit.model.chat_room.RoomInterface;
import com.example.brainfit.model.chat_room.RoomRepo;

import java.util.List;

public class ListRoomPresenter implements ListRoomContract.Presenter {
    private static final String TAG = "ListCoursePresenter";
    private ListRoomContract.View mListRoomView;
    private RoomRepo mRoomRepo = new RoomRepo();

    @Override
    public void attachView(BaseView view) {
        // A view of any other type is ignored, which leaves the previously attached view, or null,
        // in place.
        if (view instanceof ListRoomContract.View) {
            mListRoomView = (ListRoomContract.View) view;
        }
    }

    @Override
    public void getListRoom(String token, int page) {
        mRoomRepo.getListRoom(token, page, new RoomInterface.ListRoomCallback() {
            @Override
            public void success(List<Room> data) {
                // The view is checked when the callback runs rather than when the request starts,
                // so a view detached in the meantime receives nothing.
                if (mListRoomView != null) {
                    mListRoomView.showListRoom(data);
                }
            }

            @Override
            public void fail(String msg, int code) {
                if (mListRoomView != null) {
                    mListRoomView.showErrorMessageWithCode(msg, code);
                }
            }
        });
    }

    @Override
    public void detachView() {
        mListRoomView = null;
    }
}
