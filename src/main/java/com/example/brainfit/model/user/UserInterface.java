package com.example.brainfit.model.user;

import com.example.brainfit.base.BaseModelInterface;

import java.io.File;

/**
 * User account operations. Each one reports its result through the matching callback rather than a
 * return value.
 */
public interface UserInterface extends BaseModelInterface {

    /**
     * Login Callback interface
     */
    interface LoginCallback {

        void success(User user);

        /**
         * In UserRepo, 1 is a network failure, 2 a bad request, 3 unauthorised or an empty body, 4
         * any other error, and 5 a server-supplied 401 message.
         */
        void fail(String message, int code);
    }

    /**
     * User Profile Callback interface
     */
    interface ProfileCallback {

        void success(User user);

        /**
         * UserRepo reports both a bad request and a 401 as 3 here, so 2 and 5 never occur.
         */
        void fail(String message, int code);
    }

    /**
     * Update User Avatar Callback interface
     */
    interface UpdateAvatarCallback {

        /**
         * UserRepo passes the local file's absolute path here, not a server URL.
         */
        void success(String url);

        void fail(String message, int code);
    }

    /**
     * Update Password Callback interface
     */
    interface UpdatePasswordCallback {

        void success();

        void fail(String message, int code);
    }

    /**
     * Submit Token Callback interface
     */
    interface SubmitTokenCallback {

        void success();

        void fail(String message, int code);
    }

    /**
     * Logout Callback interface
     */
    interface LogoutCallback {

        void success();

        void fail(String message, int code);
    }

    /**
     * Login
     * @param username Username
     * @param password Password
     */
    void login(String username, String password, LoginCallback callback);

    /**
     * Get Profile
     * @param token: Access token
     */
    void getProfile(String token, ProfileCallback callback);

    /**
     * Update Avatar
     * @param token: Access token
     * @param file: Avatar file
     */
    void updateAvatar(String token, File file, UpdateAvatarCallback callback);

    /**
     * Update Password
     * @param token: Access token
     * @param password: Password
     * @param passwordConfirmation: Password Confirmation
     */
    void updatePassword(String token, String password, String passwordConfirmation, UpdatePasswordCallback callback);

    /**
     * Submit Token
     * @param token: Access token
     * @param deviceId: Device id
     * @param deviceToken: Device token
     * @param deviceType: Device type
     * @param systemVersion: System version
     */
    void submitToken(String token, String deviceId, String deviceToken, String deviceType, String systemVersion, SubmitTokenCallback callback);

    /**
     * Logout
     * @param token: Access token
     */
    void logout(String token, LogoutCallback callback);
}
