// Stand-in for the Unity Ads SDK, an ad service not rebuilt here: once initialized with a game id
// every placement is ready, and a show plays it to the end at once, on the caller's thread, with no
// network.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    public enum FinishState { COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED }

    private static UnityAdsListener listener;
    private static boolean initialized;

    /**
     * testMode is ignored, and onUnityAdsReady is never called, where Unity Ads calls it once a
     * placement has an ad.
     */
    public static void initialize(Activity activity, String gameId, UnityAdsListener unityAdsListener, boolean testMode) {
        listener = unityAdsListener;
        initialized = gameId != null && !gameId.isEmpty();
    }

    public static boolean isReady(String placementId) {
        return initialized && placementId != null && !placementId.isEmpty();
    }

    public static void show(Activity activity, String placementId) {
        if (!initialized) {
            if (listener != null) {
                listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "Unity Ads is not initialized");
            }
            return;
        }
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
