package com.example.brainfit.api;

public class ServerConfig {
    public static final String DOMAIN = "acp.learning-platform.example";
    public static final String SOCKET_URL = "https://broadcast.learning-platform.example/";
    /**
     * These have no trailing slash, unlike APIUtils.BASE_URL, so they cannot be used directly as a
     * Retrofit base URL.
     */
    public static final String SERVER_URL = "https://" + DOMAIN + "/api/v1";
    public static final String SERVER_URL_V4 = "https://" + DOMAIN + "/api/v4";

}
