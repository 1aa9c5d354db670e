/*
 * Reads the active network from the app's ConnectivityManager, reached through App's singleton, so
 * App.onCreate must have run first. Each public method looks the network up again on every call,
 * so nothing is cached.
 */
package com.duoduo.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.javascript.App;

public class NetworkUtils {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        // A network that exists but is not connected counts as unavailable, the same as no network
        // at all.
        return info != null && info.isConnected();
    }

    public static String getNetworkType() {
        return activeNetwork().getTypeName();
    }
}
