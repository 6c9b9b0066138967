/*
 * Holds the helpers that the other activity tests share, and checks how a callback path becomes
 * JavaScript. launch starts AppActivity through Robolectric's full lifecycle and clears the log.
 * evaluated reads back, in order, the scripts logged under the JS bridge's TAG, and results cuts
 * the JSON argument out of each onAdResult call. Path parts before @ become getChildByName calls
 * from the current scene, and the part after @ names the component and the method.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /** Starts AppActivity as Android does and forgets what earlier tests evaluated. */
    static void launch() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Cleared after setup so that scripts from earlier tests and from start-up are not
        // counted.
        ShadowLog.clear();
    }

    /** The scripts the engine stand-in was handed, in order. */
    static List<String> evaluated() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** The JSON results that the ad callbacks handed to the game's onAdResult, in order. */
    static List<String> results() {
        List<String> results = new ArrayList<>();
        for (String script : evaluated()) {
            // 13 is the length of ".onAdResult('" and the last two characters are "')", which
            // leaves only the JSON. A script without that call gives indexOf -1, so the substring
            // starts at 12.
            results.add(script.substring(script.indexOf(".onAdResult('") + 13, script.length() - 2));
        }
        return results;
    }

    @Test
    public void startsAndAnswersTheGameThroughTheEngine() {
        launch();
        AppActivity.initInterstitialAD("{\"strategy\":\"TopFirst\",\"callback\":\"Canvas.Game@Ads.onAdResult\","
                + "\"param\":[{\"adName\":\"AdMob\",\"adType\":\"interstitial\",\"appID\":\"app\",\"placementID\":\"unit\"}]}");
        AppActivity.testJSCall("Canvas.Game@Ads.onAdResult");
        assertEquals("[cc.director.getScene().getChildByName('Canvas').getChildByName('Game').getComponent('Ads')"
                + ".onAdResult('{\"resultCode\":0,\"adName\":\"AdMob\",\"action\":\"TTTTTTT\"}')]", evaluated().toString());
    }

    @Test
    public void callbackPathSkipsSceneSegmentsAndAnEmptyPathEvaluatesNothing() {
        launch();
        AppActivity.testJSCall("");
        // An empty path evaluates nothing, and a leading Scene segment is dropped rather than
        // looked up as a child.
        AppActivity.testJSCall("Scene.Canvas@Ads.onAdResult");
        assertEquals("[cc.director.getScene().getChildByName('Canvas').getComponent('Ads')"
                + ".onAdResult('{\"resultCode\":0,\"adName\":\"AdMob\",\"action\":\"TTTTTTT\"}')]", evaluated().toString());
    }

    @Test
    public void twoCallbacksFromAnSdkThreadEachReachTheEngine() throws Exception {
        launch();
        Thread sdk = new Thread(() -> {
            AppActivity.testJSCall("Canvas@Ads.onClosed");
            AppActivity.testJSCall("Canvas@Ads.onLoaded");
        });
        sdk.start();
        sdk.join();
        // Idled so that anything the calls posted to the main thread runs before the scripts are
        // read; both scripts must arrive, in call order.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = evaluated();
        assertEquals(2, scripts.size());
        assertTrue(scripts.toString(), scripts.get(0).contains(".onClosed(") && scripts.get(1).contains(".onLoaded("));
    }
}
