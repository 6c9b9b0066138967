// Stand-in for the Facebook Audience Network SDK's ad (see AudienceNetworkAds).
package com.facebook.ads;

public interface Ad {
}
