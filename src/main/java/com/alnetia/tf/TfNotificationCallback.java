/*
 * Receives a broadcast and posts a notification that opens JNIActivity when tapped. Only an intent
 * with a "uuid" extra produces a notification. The "from", "message" and "ticker" extras replace
 * the built-in defaults when present.
 */
package com.alnetia.tf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrira.benjibananasadventures.R;
import com.talrira.benjibananasadventuresnoncmcc.JNIActivity;

public class TfNotificationCallback extends BroadcastReceiver {
  NotificationManager nm;

  @SuppressWarnings("deprecation")
  @Override
  public void onReceive(Context context, Intent intent) {
    nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    CharSequence from = "Game Studio";
    CharSequence message = "Play me!";
    CharSequence ticker = "Play me!";
    Bundle extras = intent.getExtras();
    if (extras != null && extras.containsKey("uuid")) {
      String uuid = extras.getString("uuid");
      if (extras.containsKey("from"))
        from = extras.getCharSequence("from");
      if (extras.containsKey("message"))
        message = extras.getCharSequence("message");
      if (extras.containsKey("ticker"))
        ticker = extras.getCharSequence("ticker");
      Intent mainintent = new Intent(context, JNIActivity.class);
      mainintent.setAction("android.intent.action.MAIN");
      // Request code 0 with no flags, so every notification shares one PendingIntent for this same
      // main intent.
      PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mainintent, 0);
      Notification notif = new Notification.Builder(context).setSmallIcon(R.drawable.notification)
          .setTicker(ticker, null).setContentTitle(from).setContentText(message).setContentIntent(contentIntent)
          .build();
      // The uuid is the tag and the id is always 1, so a later broadcast with the same uuid
      // replaces the earlier notification instead of adding another.
      nm.notify(uuid, 1, notif);
    }
  }
}
