package com.duoduo.video;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Device and app data that the logs carry. Filled by {@link #init(Context)}, which reads device
 * data and so runs only after the user agreed to the privacy policy.
 */
public class DuoVideoLib {
    public static String PACKAGE_NAME;
    public static String VERSION_NAME;
    public static String SYSTEM_NAME;
    public static String DEVICE_ID;

    public static void init(Context context) {
        PACKAGE_NAME = context.getPackageName();
        try {
            VERSION_NAME = context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        SYSTEM_NAME = "Android " + Build.VERSION.RELEASE;
        DEVICE_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
