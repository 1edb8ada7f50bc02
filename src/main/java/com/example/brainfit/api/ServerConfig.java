package com.example.brainfit.api;

public class ServerConfig {
    public static final String DOMAIN = "acp.learning-platform.example";
    public static final String SOCKET_URL = at("https://broadcast.learning-platform.example/");
    /**
     * These have no trailing slash, unlike APIUtils.BASE_URL, so they cannot be used directly as a
     * Retrofit base URL.
     */
    public static final String SERVER_URL = "https://" + DOMAIN + "/api/v1";
    public static final String SERVER_URL_V4 = "https://" + DOMAIN + "/api/v4";

    /**
     * The system property "brainfit.server" (for example http://127.0.0.1:3999) replaces the
     * scheme and host of a given URL, so that one setting points every URL at another server.
     * Unset, the URL stays exactly as given.
     */
    public static String at(String url) {
        String server = System.getProperty("brainfit.server");
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }
}
