// Stand-in for the AdMob SDK's reward (see com.google.android.gms.ads.MobileAds).
package com.google.android.gms.ads.reward;

/**
 * Empty class here; the real RewardItem is an interface with getType and getAmount.
 */
public class RewardItem {
}
