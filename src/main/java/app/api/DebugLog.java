/*
 * Forwards debug and error messages to Android's Log only while ApiFacade.enabled is set;
 * otherwise both calls do nothing.
 */
package app.api;

import android.util.Log;

public class DebugLog {

    public static void debug(final String className, final String content) {
        if (ApiFacade.enabled) {
            Log.d(className, content);
        }
    }

    public static void error(final String className, final String content) {
        if (ApiFacade.enabled) {
            Log.e(className, content);
        }
    }
}
