package org.cocos2dx.javascript;

import android.app.Application;

import com.duoduo.child.story.utils.GlobalConfig;
import com.duoduo.video.DuoVideoLib;
import com.duoduo.video.data.prefs.PrivacyPrefs;

public class App extends Application {
    private static App instance;
    private GlobalConfig config;

    public static App getInstance() {
        return instance;
    }

    public static GlobalConfig getConfig() {
        return instance.config;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        config = GlobalConfig.parse(getPackageName());
        // A user who agreed at an earlier start gets the device data read at once.
        if (PrivacyPrefs.isPrivacyAgreed()) {
            onPrivacyAgreed();
        }
    }

    /**
     * Starts what reads device data, which may only run after the privacy policy is agreed to.
     */
    public void onPrivacyAgreed() {
        DuoVideoLib.init(this);
    }
}
