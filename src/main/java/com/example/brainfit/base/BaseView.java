package com.example.brainfit.base;

/**
 * What every screen offers its presenter. initData and setEvents are called by the screen itself;
 * the others by presenters, with the error codes 1 network, 2 bad request, 3 unauthorized and 4
 * server error.
 */
public interface BaseView {

    void initData();

    void setEvents();

    void showProgress();

    void hideProgress();

    void showErrorMessage(String message);

    void showErrorMessageWithCode(String message, int code);
}
