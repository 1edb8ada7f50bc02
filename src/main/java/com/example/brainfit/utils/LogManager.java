package com.example.brainfit.utils;

import android.util.Log;

/**
 * Logging that accepts a null message (logged as "null"), which android.util.Log rejects.
 */
public class LogManager {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
