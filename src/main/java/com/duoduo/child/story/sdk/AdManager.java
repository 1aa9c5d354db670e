package com.duoduo.child.story.sdk;

import org.cocos2dx.javascript.SplashActivity;

import adnetwork.SplashAd;

public class AdManager {
    private static AdManager instance;
    private SplashActivity splash;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Asks for the splash ad. When the request ends, the splash moves on to AppActivity, or, when
     * its window has lost focus (it is not in the foreground), at its next resume.
     */
    public void onSplash(SplashActivity activity) {
        splash = activity;
        SplashAd.load(activity, new Runnable() {
            @Override
            public void run() {
                onSplashEnd();
            }
        });
    }

    private void onSplashEnd() {
        if (splash.hasWindowFocus()) {
            splash.goToAppActivity();
        } else {
            splash.pendingJump = true;
        }
    }

    public void release() {
        splash = null;
    }
}
