/*
 * Hands out Retrofit proxies for the user, room and course endpoints, each made by
 * RetrofitClient.getClient on a base URL; course calls use the v4 path, the others v1.
 */
package com.example.brainfit.api;

import com.example.brainfit.api.service.CourseService;
import com.example.brainfit.api.service.RoomService;
import com.example.brainfit.api.service.UserService;

public class APIUtils {
    /**
     * Both base URLs go through ServerConfig.at, so the brainfit.server property redirects them.
     */
    public static final String BASE_URL = ServerConfig.at("https://acp.learning-platform.example/api/v1/");
    public static final String BASE_URL_V4 = ServerConfig.at("https://acp.learning-platform.example/api/v4/");

    public static UserService getUserService() {
        return RetrofitClient.getClient(BASE_URL).create(UserService.class);
    }
    public static RoomService getRoomService() {
        return RetrofitClient.getClient(BASE_URL).create(RoomService.class);
    }
    public static CourseService getCourseService() {
        return RetrofitClient.getClient(BASE_URL_V4).create(CourseService.class);
    }
}
