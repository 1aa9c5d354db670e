/*
 * Reads the CHANNEL string and the FEEDBACK_ID int from the named package's manifest meta-data
 * once, when parse runs, and keeps them unchanged. App.onCreate calls parse with its own package
 * name, so the config is rebuilt each time onCreate runs.
 */
package com.duoduo.child.story.utils;

import android.content.pm.PackageManager;
import android.os.Bundle;

import org.cocos2dx.javascript.App;

/**
 * The settings that the build gives a package, kept as meta-data in its manifest.
 */
public class GlobalConfig {
    private final String channel;
    /**
     * Bundle.getInt gives 0 when FEEDBACK_ID is missing.
     */
    private final int feedbackId;

    private GlobalConfig(Bundle metaData) {
        // getString gives null when the manifest has no CHANNEL entry.
        channel = metaData.getString("CHANNEL");
        feedbackId = metaData.getInt("FEEDBACK_ID");
    }

    public static GlobalConfig parse(String packageName) {
        try {
            return new GlobalConfig(App.getInstance().getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package becomes an unchecked exception, so App.onCreate needs no try
            // block around its call.
            throw new IllegalArgumentException("No package " + packageName, e);
        }
    }

    public String getChannel() {
        return channel;
    }

    public int getFeedbackId() {
        return feedbackId;
    }
}
