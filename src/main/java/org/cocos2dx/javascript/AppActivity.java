/*
 * Hands the JavaScript game's ad, offerwall and alarm calls on to Java objects kept in static
 * fields. onCreate fills those fields and requests the offerwall content, so every static method
 * needs onCreate to have run first. Pause, resume and destroy go on to the same ad center, and the
 * static methods pass the game's JSON strings on unchanged.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.Calendar;

/**
 * The game's activity. The JavaScript game reaches Java only through the static methods below.
 */
public class AppActivity extends Cocos2dxActivity {
    public static final String TAPJOY_PLACEMENT = "Offerwall";

    /**
     * A later onCreate overwrites these statics, so the static methods always act on the newest
     * activity's objects.
     */
    static AppActivity g_activity;
    static ADControllCenter adControllCenter;
    static TapjoyPlacementListener tapjoyListener;
    static TJPlacement tapjoyPlacement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        g_activity = this;
        adControllCenter = new ADControllCenter();
        adControllCenter.onCreate();
        tapjoyListener = new TapjoyPlacementListener();
        tapjoyListener.init(this);
        tapjoyPlacement = Tapjoy.getPlacement(TAPJOY_PLACEMENT, tapjoyListener);
        // Requested at start so that showTapjoyPlacement has content to show when the game asks.
        tapjoyPlacement.requestContent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adControllCenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adControllCenter.onResume();
    }

    @Override
    protected void onDestroy() {
        adControllCenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Only the init calls pass the stored activity; load and show take the JSON config alone.
     */
    public static void initInterstitialAD(String jsonString) { adControllCenter.initInterstitialAD(g_activity, jsonString); }

    public static void initRewardVideoAD(String jsonString) { adControllCenter.initRewardVideoAD(g_activity, jsonString); }

    public static void loadInterstitialAD(String jsonString) { adControllCenter.loadInterstitialAD(jsonString); }

    public static void loadRewardVideoAD(String jsonString) { adControllCenter.loadRewardVideoAD(jsonString); }

    public static void showInterstitialAD(String jsonString) { adControllCenter.showInterstitialAD(jsonString); }

    public static void showRewardVideoAD(String jsonString) { adControllCenter.showRewardVideoAD(jsonString); }

    /**
     * Answers with text, which AdsTest expects to be "TRUE" or "FALSE".
     */
    public static String isLoadedRewardVideoAD() { return adControllCenter.isLoadedRewardVideoAD(); }

    public static void testJSCall(String pathString) { adControllCenter.testJSCall(pathString); }

    public static void chkTapjoyCurrency(String callback) { tapjoyListener.chkTapjoyCurrency(callback); }

    public static void showTapjoyPlacement() { tapjoyPlacement.showContent(); }

    public static void setAlarm(int id, String title, String content, int period) {
        // Calendar.getInstance() is now; NotificationsTest expects the alarm at now plus period
        // seconds, so 3600 fires an hour later.
        AlarmUtil.setAlarm(g_activity, Calendar.getInstance(), id, title, content, period);
    }

    public static void releaseAlarm(int id) { AlarmUtil.releaseAlarm(g_activity, id); }
}
