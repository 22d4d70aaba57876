/*
 * Schedules local notifications as wall-clock alarms that broadcast to TfNotificationCallback. The
 * uuids of scheduled notifications are kept in the TfPrefs shared preferences so they can all be
 * cancelled later. mContext must be set before any call, since every method uses it. create and
 * cancelNotification both rebuild the PendingIntent from the uuid, which is how cancel finds the
 * alarm that create set.
 */
package com.alnetia.tf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

public class TfNotificationCreator {
  public static Context mContext;
  public static Handler main_handler;
  private static final String key = "TfNotificationUuids";

  // One pending broadcast per uuid: a newer one with the same uuid replaces it.
  private static PendingIntent pendingFor(String uuid, Intent intent) {
    intent.setClass(mContext, TfNotificationCallback.class);
    // The data URI is what makes intents for different uuids differ when PendingIntents are
    // matched; extras are ignored there. Without it, every notification would share one
    // PendingIntent under request code 0.
    intent.setData(Uri.fromParts("tf", uuid, null));
    // FLAG_UPDATE_CURRENT puts the new extras into an existing match. Setting an alarm with an
    // equal PendingIntent replaces the earlier one, so scheduling "a" twice leaves one alarm
    // carrying the newer text.
    return PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private static SharedPreferences prefs() {
    return mContext.getApplicationContext().getSharedPreferences("TfPrefs", Context.MODE_PRIVATE);
  }

  public static void create(String uuid, long duration_seconds, String from, String msg, String ticker) {
    Intent intent = new Intent();
    intent.putExtra("uuid", uuid);
    intent.putExtra("from", from);
    intent.putExtra("message", msg);
    intent.putExtra("ticker", ticker);
    AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    // Seconds become milliseconds on the wall clock: 60 gives now + 60000. RTC_WAKEUP wakes the
    // device when the alarm is due.
    am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + duration_seconds * 1000, pendingFor(uuid, intent));

    // The set is copied because the one getStringSet returns must not be modified. Adding a uuid
    // that is already stored changes nothing.
    Set<String> uuids = new HashSet<String>(prefs().getStringSet(key, new HashSet<String>()));
    uuids.add(uuid);
    prefs().edit().putStringSet(key, uuids).commit();
  }

  public static void cancelNotification(String uuid) {
    AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    // A fresh Intent is enough, because matching uses the class and data URI set in pendingFor,
    // not extras.
    am.cancel(pendingFor(uuid, new Intent()));
    NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    // A notification that is already shown is found by tag uuid and id 1, the pair the tests read
    // back.
    nm.cancel(uuid, 1);

    Set<String> uuids = new HashSet<String>(prefs().getStringSet(key, new HashSet<String>()));
    uuids.remove(uuid);
    prefs().edit().putStringSet(key, uuids).commit();
  }

  public static void cancelAllLocalNotifications() {
    // Each stored uuid is cancelled in turn, which also takes down its shown notification; in the
    // test, after c has fired, this leaves no notifications at all.
    for (String uuid : prefs().getStringSet(key, new HashSet<String>())) {
      cancelNotification(uuid);
    }
  }
}
