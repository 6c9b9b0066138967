// Stand-in for the Facebook Audience Network SDK, an ad service not rebuilt here: ads load and play
// at once, on the caller's thread, with no network.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing here, unlike the real SDK, which starts its own initialization.
     */
    public static void initialize(Context context) {
    }
}
