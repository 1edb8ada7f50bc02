package com.example.brainfit;

import com.example.brainfit.api.APIUtils;
import com.example.brainfit.api.RetrofitClient;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import okhttp3.OkHttpClient;

/**
 * Test support: while a block runs, the stub server cannot be reached by the app's HTTP clients
 * (Retrofit's OkHttp, and HttpURLConnection in the player and the PDF download). Every new
 * connection, the loopback ones included, goes through a proxy port where nothing listens (or,
 * with answering, where a handler answers); the REST clients' idle connections are closed first so
 * none of them is reused.
 */
public final class Offline {

    private static final String[] KEYS = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};

    private Offline() {
    }

    /** What runs without a network. */
    public interface Block {
        void run() throws Exception;
    }

    public static void during(Block block) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        through(port, block);
    }

    /** While a block runs, the handler answers every request of the app's HTTP clients. */
    public static void answering(HttpHandler handler, Block block) throws Exception {
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", handler);
        proxy.start();
        try {
            through(proxy.getAddress().getPort(), block);
        } finally {
            proxy.stop(0);
        }
    }

    private static void through(int port, Block block) throws Exception {
        for (String url : new String[]{APIUtils.BASE_URL, APIUtils.BASE_URL_V4}) {
            ((OkHttpClient) RetrofitClient.getClient(url).callFactory()).connectionPool().evictAll();
        }
        String[] values = {"127.0.0.1", String.valueOf(port), ""};
        String[] before = new String[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            before[i] = System.setProperty(KEYS[i], values[i]);
        }
        try {
            block.run();
        } finally {
            for (int i = 0; i < KEYS.length; i++) {
                if (before[i] == null) {
                    System.clearProperty(KEYS[i]);
                } else {
                    System.setProperty(KEYS[i], before[i]);
                }
            }
        }
    }
}
