/*
 * Receives the alarm broadcasts scheduled by AlarmUtil and turns each one into a high-priority
 * notification built from the title, msg and code extras. Tapping the notification brings
 * AppActivity to the front. Because every notification is posted under the same id, a new one
 * replaces any that is still showing.
 */
package org.cocos2dx.javascript;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.indiejoy.mergecat.pt.R;

public class NotificationUtil extends BroadcastReceiver {
  private String channelId = "channel";
  private String channelName = "channelName";

  @Override
  public void onReceive(Context context, Intent intent){
    // 노티피케이션을 관리하는 시스템 서비스 객체 참조
    NotificationManager notifier = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
      // Registering an existing channel id again does not duplicate it, so creating the channel on
      // every broadcast just makes sure it exists before posting.
      notifier.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH));
    }
    String title = intent.getStringExtra("title");
    String msg = intent.getStringExtra("msg");
    int code = intent.getIntExtra("code", 0);

    // Notification 객체 생성 : 빌더 객체 이용
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);

    Intent appActivityIntent = new Intent(context.getApplicationContext(), AppActivity.class);
    appActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // The code extra, 0 when absent, becomes the request code, so each alarm id keeps its own tap
    // intent; FLAG_UPDATE_CURRENT refreshes the extras of an existing match.
    PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), code, appActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    Log.i("MERGE", "@@ Extra. title=" + title + " msg=" + msg);
    builder
        .setContentTitle(title)
        .setContentText(msg)
        .setDefaults(Notification.DEFAULT_ALL)
        .setAutoCancel(true)
        .setPriority(Notification.PRIORITY_HIGH)
        .setSmallIcon(R.drawable.icon) // 반드시 있어야함. 아니면 푸쉬가 안울림
        .setContentIntent(pendingIntent) // 사용자가 노티피케이션을 탭시 AppActivity로 이동하도록 설정
        ;

    // Notification 객체 생성
    Notification notification = builder.build();

    // Notification 객체 전달 ( ID는 0 )
    notifier.notify(0, notification);
  }
}
