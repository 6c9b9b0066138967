// Stand-in for the AdMob SDK's rewarded video ad (see com.google.android.gms.ads.MobileAds): a
// load with an ad unit id loads, one without fails with ERROR_CODE_INVALID_REQUEST; show plays one
// whole view of a loaded ad, reward included.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    public final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * The listener hears the result before loadAd returns, on the caller's thread, where the real
     * SDK loads over the network and calls back later.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        loaded = true;
        listener.onRewardedVideoAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
    }

    /**
     * Does nothing, unlike the real SDK, which pauses the ad.
     */
    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        loaded = false;
    }
}
