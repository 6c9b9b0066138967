/*
 * Checks the alarm path end to end. setAlarm schedules a wake-up alarm whose broadcast goes to
 * NotificationUtil, with the id as code and the title and message as extras. Firing it posts a
 * notification that opens AppActivity when tapped, and releaseAlarm cancels only the alarm with
 * its id.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.indiejoy.mergecat.pt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);

    @Test
    public void anAlarmPostsANotificationThatOpensTheGame() throws Exception {
        launch();
        // Taken before setAlarm, so the expected trigger is now + 3600 × 1000 = 3,600,000 ms, with
        // 5 s allowed for the call itself.
        long now = System.currentTimeMillis();
        AppActivity.setAlarm(7, "Cats are hungry", "Come back and feed them", 3600);
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 3600 * 1000L) < 5000);

        // Sending the PendingIntent delivers the broadcast as the alarm would, and idling the main
        // looper lets the receiver run and post.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Cats are hungry", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back and feed them", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void eachIdHasItsOwnAlarmAndReleaseCancelsOnlyThatOne() {
        launch();
        AppActivity.setAlarm(7, "Cats are hungry", "Come back and feed them", 3600);
        AppActivity.setAlarm(8, "Daily gift", "Your gift is ready", 60);
        // Two ids leave two alarms, so setting id 8 did not replace id 7.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        AppActivity.releaseAlarm(7);
        List<ScheduledAlarm> left = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, left.size());
        // The alarm left must be id 8's, identified from the intent saved in its PendingIntent.
        Intent broadcast = shadowOf(left.get(0).operation).getSavedIntent();
        assertEquals(NotificationUtil.class.getName(), broadcast.getComponent().getClassName());
        // 0 is getIntExtra's default, so a missing code extra would also fail here.
        assertEquals(8, broadcast.getIntExtra("code", 0));
        assertEquals("Daily gift", broadcast.getStringExtra("title"));
        assertEquals("Your gift is ready", broadcast.getStringExtra("msg"));
    }
}
