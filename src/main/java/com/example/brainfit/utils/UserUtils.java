package com.example.brainfit.utils;

import com.example.brainfit.model.user.User;

/**
 * The signed-in user's stored token and profile.
 */
public class UserUtils {

    /**
     * The raw access token, "" when signed out.
     */
    public static String getToken() {
        return SharedPrefsUtil.getInstance().get("SP_TOKEN", String.class);
    }

    /**
     * The Authorization header value.
     */
    public static String getTokenForRequest() {
        return "Bearer " + getToken();
    }

    /**
     * The stored user, or null when signed out.
     */
    public static User getUserObject() {
        return SharedPrefsUtil.getInstance().get("SP_USER_INFO_OBJECT", User.class);
    }
}
