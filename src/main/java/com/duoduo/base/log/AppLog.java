/*
 * Thin wrappers that hand info and debug messages, with their tag, to Android's Log.
 */
package com.duoduo.base.log;

import android.util.Log;

public class AppLog {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
