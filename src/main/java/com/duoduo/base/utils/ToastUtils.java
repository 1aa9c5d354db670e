/*
 * Shows a short toast through the application context held by App's singleton.
 */
package com.duoduo.base.utils;

import android.widget.Toast;

import org.cocos2dx.javascript.App;

public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
