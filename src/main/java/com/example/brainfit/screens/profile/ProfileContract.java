/*
 * Declares the profile roles: one view shows user info, a new avatar and errors, a second view
 * reports a password change, and the presenter runs the three requests that feed them.
 */
package com.example.brainfit.screens.profile;

import com.example.brainfit.base.BasePresenter;
import com.example.brainfit.base.BaseView;
import com.example.brainfit.model.user.User;

import java.io.File;

public interface ProfileContract {
    interface View extends BaseView {
        void showErrorMessage(String message);
        void showUserInfo(User user);
        void showNewAvatar(String url);
    }

    interface ViewChangePassword extends BaseView {
        void updatePasswordSuccess();
    }

    interface Presenter extends BasePresenter {
        void getProfile(String token);
        void updateAvatar(String token, File file);
        void updatePassword(String accessToken, String newPassword, String newPasswordConfirm);
    }
}
