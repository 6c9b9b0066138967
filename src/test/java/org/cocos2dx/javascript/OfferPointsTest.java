/*
 * Checks the Tapjoy parts of AppActivity: chkTapjoyCurrency, and the placement requested in
 * onCreate. It reads the game's callbacks from the evaluated scripts and the placement's events
 * from the MERGE log tag.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppActivityTest.evaluated;
import static org.cocos2dx.javascript.AppActivityTest.launch;
import static org.junit.Assert.assertEquals;

import com.tapjoy.Tapjoy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfferPointsTest {
    @Test
    public void theWholeBalanceIsSpentAndReportedOnce() {
        launch();
        Tapjoy.awardCurrency(30);
        AppActivity.chkTapjoyCurrency("onPoints");
        AppActivity.chkTapjoyCurrency("onPoints");
        // The callback name becomes a call with the amount, onPoints(30). The second check
        // evaluates nothing, so the whole balance went at once.
        assertEquals(Arrays.asList("onPoints(30)"), evaluated());
    }

    @Test
    public void thePlacementRequestedAtStartShowsAndIsRequestedAgainOnceDismissed() {
        launch();
        AppActivity.showTapjoyPlacement();
        AppActivity.showTapjoyPlacement();
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MERGE")) {
            // Each show must be followed by dismiss, a new request and ready, so a second show
            // finds content again.
            events.add(item.msg.replace("@@ tapjoy. ", ""));
        }
        assertEquals(Arrays.asList("onContentShow", "onContentDismiss", "onRequestSuccess", "onContentReady",
                "onContentShow", "onContentDismiss", "onRequestSuccess", "onContentReady"), events);
    }
}
