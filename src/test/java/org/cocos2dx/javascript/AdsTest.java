/*
 * Drives the ad center only through AppActivity's static methods, with configs built by config,
 * and compares what the game was told, read back through AppActivityTest.results. The stub SDKs
 * load and show on the calling thread, so every result is in place when the calls return. Each
 * test starts from a fresh launch, which also clears earlier results.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppActivityTest.launch;
import static org.cocos2dx.javascript.AppActivityTest.results;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void start() {
        launch();
    }

    /** The game's config: each provider is "adName" or "adName:placementID" (no id: none sent). */
    static String config(String strategy, String... providers) {
        StringBuilder param = new StringBuilder();
        for (String provider : providers) {
            // Splitting on ':' means names and ids can't contain a colon. With no id, no
            // placementID key is written, and the load fails, as
            // rewardedVideoLoadFailuresReachTheGame shows.
            String[] parts = provider.split(":");
            param.append(param.length() == 0 ? "" : ",").append("{\"adName\":\"").append(parts[0])
                    .append("\",\"appID\":\"app\"").append(parts.length > 1 ? ",\"placementID\":\"" + parts[1] + "\"" : "")
                    .append("}");
        }
        return "{\"strategy\":\"" + strategy + "\",\"callback\":\"Canvas.Game@Ads.onAdResult\",\"param\":[" + param + "]}";
    }

    /**
     * Keys go in the order resultCode, adName, action, since the results are compared as exact
     * strings.
     */
    static String result(int code, String adName, String action) {
        return "{\"resultCode\":" + code + ",\"adName\":\"" + adName + "\",\"action\":\"" + action + "\"}";
    }

    /** What the game learns from init, load and two shows of interstitials from AdMob and UnityAds. */
    static List<String> twoInterstitialShows(String strategy) {
        String json = config(strategy, "AdMob:unit", "UnityAds:video");
        AppActivity.initInterstitialAD(json);
        AppActivity.loadInterstitialAD(json);
        AppActivity.showInterstitialAD(json);
        AppActivity.showInterstitialAD(json);
        return results();
    }

    @Test
    public void interstitialShowsGoRoundTheProviders() {
        // Round robin: the first show goes to AdMob, which reloads after FINISH, and the second
        // show moves on to UnityAds.
        assertEquals(Arrays.asList(result(0, "AdMob", "InterstitialAD.LOAD"),
                result(0, "AdMob", "InterstitialAD.DISPLAY"), result(0, "AdMob", "InterstitialAD.FINISH"),
                result(0, "AdMob", "InterstitialAD.LOAD"),
                result(0, "UnityAds", "RewardVideoAD.REWARD")), twoInterstitialShows("RoundRobin"));
    }

    @Test
    public void topFirstStartsEveryShowFromTheFirstProvider() {
        // TopFirst: both shows go to AdMob, and each is followed by a reload so AdMob is ready for
        // the next.
        assertEquals(Arrays.asList(result(0, "AdMob", "InterstitialAD.LOAD"),
                result(0, "AdMob", "InterstitialAD.DISPLAY"), result(0, "AdMob", "InterstitialAD.FINISH"),
                result(0, "AdMob", "InterstitialAD.LOAD"),
                result(0, "AdMob", "InterstitialAD.DISPLAY"), result(0, "AdMob", "InterstitialAD.FINISH"),
                result(0, "AdMob", "InterstitialAD.LOAD")), twoInterstitialShows("TopFirst"));
    }

    @Test
    public void interstitialShowWithNothingReadyFailsOnce() {
        String json = config("TopFirst", "AdMob:unit");
        AppActivity.initInterstitialAD(json);
        AppActivity.showInterstitialAD(json);
        // Nothing was loaded, so the show fails once for all providers, with code 8 and adName
        // All.
        assertEquals(Arrays.asList(result(8, "All", "InterstitialAD.SHOW_FAILED")), results());
    }

    @Test
    public void rewardedVideoShowsGoRoundTheProviders() {
        String json = config("RoundRobin", "Facebook:fb", "AdMob:unit", "UnityAds:video");
        AppActivity.initRewardVideoAD(json);
        // FALSE before any load and TRUE after it, since the stub loads succeed at once.
        assertEquals("FALSE", AppActivity.isLoadedRewardVideoAD());
        AppActivity.loadRewardVideoAD(json);
        assertEquals("TRUE", AppActivity.isLoadedRewardVideoAD());
        AppActivity.showRewardVideoAD(json);
        AppActivity.showRewardVideoAD(json);
        AppActivity.showRewardVideoAD(json);
        // The load readies Facebook and AdMob. The three shows then go Facebook, AdMob, UnityAds,
        // and each of the first two reloads after its reward.
        assertEquals(Arrays.asList(result(0, "Facebook", "RewardVideoAD.LOAD"), result(0, "AdMob", "RewardVideoAD.LOAD"),
                result(0, "Facebook", "RewardVideoAD.REWARD"), result(0, "Facebook", "RewardVideoAD.LOAD"),
                result(0, "AdMob", "RewardVideoAD.DISPLAY"), result(0, "AdMob", "RewardVideoAD.REWARD"),
                result(0, "AdMob", "RewardVideoAD.LOAD"),
                result(0, "UnityAds", "RewardVideoAD.REWARD")), results());
    }

    @Test
    public void admobVideoClosedWithoutRewardReportsClosed() {
        String json = config("TopFirst", "Facebook:fb", "AdMob:unit");
        AppActivity.initRewardVideoAD(json);
        AppActivity.loadRewardVideoAD(json);
        // Calls the center's AdMob callback directly, through the static g_This, as a close with
        // no reward; CLOSED is reported and AdMob reloads.
        ADControllCenter.g_This.onRewardedVideoAdClosed();
        assertEquals(Arrays.asList(result(0, "Facebook", "RewardVideoAD.LOAD"), result(0, "AdMob", "RewardVideoAD.LOAD"),
                result(0, "AdMob", "RewardVideoAD.CLOSED"), result(0, "AdMob", "RewardVideoAD.LOAD")), results());
    }

    @Test
    public void rewardedVideoLoadFailuresReachTheGame() {
        String json = config("TopFirst", "Facebook", "AdMob");
        AppActivity.initRewardVideoAD(json);
        AppActivity.loadRewardVideoAD(json);
        // The two failures reach the game differently: Facebook's as ERROR with code 0, AdMob's as
        // LOAD with code 1.
        assertEquals(Arrays.asList(result(0, "Facebook", "RewardVideoAD.ERROR"), result(1, "AdMob", "RewardVideoAD.LOAD")),
                results());
    }

    @Test
    public void rewardedVideoShowWithNothingReadyReloadsAdMobAndFails() {
        String json = config("TopFirst", "Facebook:fb", "AdMob:unit");
        AppActivity.initRewardVideoAD(json);
        AppActivity.showRewardVideoAD(json);
        // With nothing ready, AdMob is reloaded before the single failure with code 8 is reported.
        assertEquals(Arrays.asList(result(0, "AdMob", "RewardVideoAD.LOAD"), result(8, "All", "RewardVideoAD.SHOW_FAILED")),
                results());
    }
}
