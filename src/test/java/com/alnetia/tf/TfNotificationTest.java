/*
 * Schedules, fires and cancels local notifications through TfActivity's statics, using
 * Robolectric's shadows to read the scheduled alarms and the shown notifications. An alarm is
 * fired by sending its PendingIntent and idling the main looper, which runs
 * TfNotificationCallback. The callback posts the notification under tag uuid and id 1. Alarms are
 * read back in the order they were scheduled.
 */
package com.alnetia.tf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talrira.benjibananasadventuresnoncmcc.JNIActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

// Local notifications, scheduled, shown and taken back from the started game.
@RunWith(RobolectricTestRunner.class)
public class TfNotificationTest {
  private ShadowAlarmManager alarms;
  private ShadowNotificationManager notifications;

  @Before
  public void setUp() {
    // Every test runs against a launched game activity.
    Robolectric.buildActivity(JNIActivity.class).setup();
    Context context = RuntimeEnvironment.getApplication();
    alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
  }

  private void deliver(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
    // Sending the PendingIntent delivers the broadcast; idling the main looper runs the receiver.
    alarm.operation.send();
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void scheduledNotificationIsShownWhenDueAndOpensTheGame() throws Exception {
    long now = System.currentTimeMillis();
    TfActivity.postLocalNotification("lives", 60, "Lives", "Your lives are back");
    TfActivity.postLocalNotification("daily", 3600, "Daily", "A new day");
    List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
    assertEquals(2, scheduled.size());
    // Due time is now plus seconds times 1000, so 60 gives now + 60000 ms; the 1000 ms delta
    // allows for the time between reading now and scheduling.
    assertEquals(now + 60 * 1000, scheduled.get(0).getTriggerAtMs(), 1000);
    assertEquals(now + 3600 * 1000, scheduled.get(1).getTriggerAtMs(), 1000);

    deliver(scheduled.get(0));
    // The notification is looked up by tag "lives", its uuid, and id 1.
    Notification shown = notifications.getNotification("lives", 1);
    assertEquals("Lives", shadowOf(shown).getContentTitle());
    assertEquals("Your lives are back", shadowOf(shown).getContentText());
    // Tapping the notification starts JNIActivity.
    Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
    assertEquals(JNIActivity.class.getName(), tap.getComponent().getClassName());
    // Only the fired alarm shows anything; "daily" is still pending.
    assertEquals(1, notifications.size());
  }

  @Test
  public void cancellingTakesBackPendingAndShownNotifications() throws Exception {
    TfActivity.postLocalNotification("a", 10, "A", "first");
    // The same uuid gives the same PendingIntent, so this call replaces the first alarm and its
    // text, leaving one.
    TfActivity.postLocalNotification("a", 20, "A", "replaced");
    assertEquals(1, alarms.getScheduledAlarms().size());
    TfActivity.postLocalNotification("b", 30, "B", "second");
    TfActivity.postLocalNotification("c", 40, "C", "third");

    // Index 0 is a's alarm, because it was the only one when it was replaced.
    deliver(alarms.getScheduledAlarms().get(0));
    assertEquals("replaced", shadowOf(notifications.getNotification("a", 1)).getContentText());
    // Cancelling a uuid whose alarm already fired takes down the shown notification.
    TfActivity.cancelNotification("a");
    assertNull(notifications.getNotification("a", 1));
    // b was still pending, so its alarm goes, leaving only c.
    TfActivity.cancelNotification("b");
    assertEquals(1, alarms.getScheduledAlarms().size());

    // c fires, so cancelAllLocalNotifications must take down a shown notification as well.
    deliver(alarms.getScheduledAlarms().get(0));
    TfActivity.cancelAllLocalNotifications();
    assertEquals(0, alarms.getScheduledAlarms().size());
    assertEquals(0, notifications.size());

    // A broadcast with no extras posts nothing, as the count stays 0.
    new TfNotificationCallback().onReceive(RuntimeEnvironment.getApplication(), new Intent());
    assertEquals(0, notifications.size());
  }
}
