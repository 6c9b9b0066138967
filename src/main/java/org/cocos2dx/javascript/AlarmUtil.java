/*
 * Schedules and cancels one-shot wake-up alarms whose broadcast reaches NotificationUtil, which
 * posts the notification. An alarm is keyed by its id, so releaseAlarm cancels whatever setAlarm
 * scheduled with the same id.
 */
package org.cocos2dx.javascript;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlarmUtil
{
    public static void setAlarm(Context context, Calendar calendar, int id, String title, String content,int period){

        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, NotificationUtil.class);
        intent.putExtra("title", title);
        intent.putExtra("msg", content);
        intent.putExtra("code", id);
        // Using id as the request code keeps alarms with different ids apart; reusing an id
        // replaces the earlier pending broadcast and its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Log.i("mergeCat","delay"+period);
        // This shifts the caller's own Calendar object: 10:00:00 with period 3600 fires at
        // 11:00:00.
        calendar.add(Calendar.SECOND, period);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd kk:mm:ss");            
        Log.d("NotiTEST","FiveToHour : " + sdf.format(new Date(calendar.getTimeInMillis())));
    }

    public static void releaseAlarm(Context context,int id){
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, NotificationUtil.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, 0);
        am.cancel(sender);
        Log.d("NotiTEST","AlarmUtil Cancel. code="+id);
    }
}
