package com.example.brainfit.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds one Retrofit per base URL and keeps it, so the v1 and v4 services never share a base.
 */
public class RetrofitClient {
    private static final Map<String, Retrofit> sClients = new HashMap<>();

    /**
     * The converter uses a plain Gson, so it reads every field of the response models. Callbacks
     * run on the main thread, since they update views.
     */
    public static synchronized Retrofit getClient(String baseUrl) {
        Retrofit retrofit = sClients.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            sClients.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
