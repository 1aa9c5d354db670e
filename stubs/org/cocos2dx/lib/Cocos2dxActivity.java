package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity, which runs the game and is not rebuilt here: a
 * plain Activity that shows nothing.
 */
public class Cocos2dxActivity extends Activity {
}
