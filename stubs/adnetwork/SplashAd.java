package adnetwork;

import android.app.Activity;

/**
 * Stand-in for the ad network's splash ad, which is not rebuilt here: it serves no ads, so each
 * request ends at once, with no ad shown.
 */
public class SplashAd {

    /**
     * Asks for a splash ad over activity; onEnd runs when the request ends, shown or not.
     */
    public static void load(Activity activity, Runnable onEnd) {
        onEnd.run();
    }
}
