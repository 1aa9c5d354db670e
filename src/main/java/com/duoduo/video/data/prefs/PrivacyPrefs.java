/*
 * Keeps one boolean flag in a private SharedPreferences file. The flag starts false, and the shown
 * code only ever sets it to true and never clears it.
 */
package com.duoduo.video.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2dx.javascript.App;

/**
 * Whether the user agreed to the privacy policy, kept across starts.
 */
public class PrivacyPrefs {
    private static final String PREFS_NAME = "privacy";
    private static final String KEY_AGREED = "privacy_agreed";

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isPrivacyAgreed() {
        // Reads false when the key was never written, so a first start counts as not agreed.
        return prefs().getBoolean(KEY_AGREED, false);
    }

    public static void setPrivacyAgreed() {
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // read straight after already sees true.
        prefs().edit().putBoolean(KEY_AGREED, true).apply();
    }
}
