package com.example.brainfit.base;

/**
 * A presenter reports to the view it is attached to, and to nothing once detached.
 */
public interface BasePresenter {

    void attachView(BaseView view);

    void detachView();
}
