// Stand-in for the AdMob SDK (Google Mobile Ads), an ad service not rebuilt here: ads load and
// play at once, on the caller's thread, with no network.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    /**
     * Does nothing here, unlike the real SDK, which starts up with the given app ID.
     */
    public static void initialize(Context context, String applicationCode) {
    }

    /** One shared rewarded video object per context. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null || rewardedVideoAd.context != context) {
            rewardedVideoAd = new RewardedVideoAd(context);
        }
        return rewardedVideoAd;
    }
}
