// Stand-in for the Cocos2d-x JavaScript engine's bridge: instead of running a script it writes it
// to the log under TAG, so a person or a test sees what the game would run.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.d(TAG, value);
    }
}
