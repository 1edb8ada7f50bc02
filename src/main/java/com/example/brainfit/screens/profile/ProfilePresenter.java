/*
 * Runs the profile requests through UserRepo and passes each outcome to whichever view is
 * attached. A caller attaches a view, then calls getProfile, updateAvatar or updatePassword. Each
 * call shows progress, and its callback hides progress and passes on the result or the error code.
 * Profile and avatar results go to the profile view, and password results go to the
 * change-password view. detachView clears both, so callbacks that arrive later do nothing.
 */
package com.example.brainfit.screens.profile;

import com.example.brainfit.base.BaseView;
import com.example.brainfit.model.user.User;
import com.example.brainfit.model.user.UserInterface;
import com.example.brainfit.model.user.UserRepo;

import java.io.File;

public class ProfilePresenter implements ProfileContract.Presenter{
    private static final String TAG = "ProfilePresenter";
    /**
     * Stays null unless the attached view implements View, and every use checks it for null first.
     */
    private ProfileContract.View mView;
    private ProfileContract.ViewChangePassword mViewChangePassword;
    private UserRepo mUserRepo = new UserRepo();

    @Override
    public void attachView(BaseView view) {
        if (view instanceof ProfileContract.View) {
            mView = (ProfileContract.View) view;
        }
        if(view instanceof ProfileContract.ViewChangePassword){
            mViewChangePassword = (ProfileContract.ViewChangePassword) view;
        }
    }

    @Override
    public void detachView() {
        mView = null;
        mViewChangePassword = null;
    }

    @Override
    public void getProfile(String token) {
        if(mView != null){
            mView.showProgress();
        }
        // The callback reads mView when it fires, not when the request starts, so detaching in
        // between drops the result.
        mUserRepo.getProfile(token, new UserInterface.ProfileCallback() {
            @Override
            public void success(User user) {
                if(mView != null){
                mView.hideProgress();
                mView.showUserInfo(user);
                }
            }

            @Override
            public void fail(String message, int code) {
                if(mView != null){
                mView.hideProgress();
                mView.showErrorMessageWithCode(message, code);
                }
            }
        });
    }

    @Override
    public void updateAvatar(String token, File imageFile) {
        if(mView != null){
            mView.showProgress();
        }
        mUserRepo.updateAvatar(token, imageFile, new UserInterface.UpdateAvatarCallback() {
            @Override
            public void success(String newAvatar) {
                if(mView != null){
                    mView.hideProgress();
                    mView.showNewAvatar(newAvatar);
                }
            }

            @Override
            public void fail(String message, int code) {
                if(mView != null){
                    mView.hideProgress();
                    mView.showErrorMessageWithCode(message, code);
                }
            }
        });
    }

    @Override
    public void updatePassword(String token, String newPass, String newPassConfirm) {
        if(mViewChangePassword != null){
            mViewChangePassword.showProgress();
        }
        // A failure passes on the raw code, so each view picks its own message for that code.
        mUserRepo.updatePassword(token, newPass, newPassConfirm, new UserInterface.UpdatePasswordCallback() {
            @Override
            public void success() {
                if(mViewChangePassword != null){
                    mViewChangePassword.hideProgress();
                    mViewChangePassword.updatePasswordSuccess();
                }
            }

            @Override
            public void fail(String message, int code) {
                if(mViewChangePassword != null){
                    mViewChangePassword.hideProgress();
                    mViewChangePassword.showErrorMessageWithCode(message, code);
                }
            }
        });
    }

}
