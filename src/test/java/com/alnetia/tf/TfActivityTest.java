/*
 * Builds JNIActivity from the manifest under Robolectric and checks TfActivity's work through its
 * static fields and the tf log. It covers the content tree and the statics it fills, the skipped
 * first native resume, key handling and the device-id choice. It also checks that configuration
 * changes reach the running activity instead of recreating it. setUp clears ShadowLog so each
 * test's checks see only its own lines.
 */
package com.alnetia.tf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talrira.benjibananasadventuresnoncmcc.JNIActivity;
import com.talrira.benjibananasadventuresnoncmcc.TfGameApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

// Start, life cycle, keys, device id and configuration changes, from the manifest.
@RunWith(RobolectricTestRunner.class)
public class TfActivityTest {
  @Before
  public void setUp() {
    ShadowLog.clear();
  }

  private static List<String> log() {
    List<String> lines = new ArrayList<String>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tf")) {
      lines.add(item.msg);
    }
    return lines;
  }

  @Test
  public void startsFromTheManifestWithTheGlViewAsContent() {
    // The manifest names TfGameApplication, so Robolectric builds that class as the application.
    assertTrue(RuntimeEnvironment.getApplication() instanceof TfGameApplication);
    JNIActivity activity = Robolectric.buildActivity(JNIActivity.class).setup().get();

    // Statics such as main_activity and mView are overwritten by each new activity, so they refer
    // to the newest one.
    assertSame(activity, TfActivity.main_activity);
    assertEquals(TfActivity.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    ViewGroup content = activity.findViewById(android.R.id.content);
    // The content is a RelativeLayout whose first child is the GL view; the same layout is handed
    // to JNILib and WebNode.
    RelativeLayout rel = (RelativeLayout) content.getChildAt(0);
    assertSame(TfActivity.mView, rel.getChildAt(0));
    assertSame(rel, JNILib.root);
    assertSame(rel, WebNode.view_group);
    assertSame(activity.getApplication(), JNILib.app);
  }

  @Test
  public void lifeCycleReachesNativeCodeButNotOnTheFirstResume() {
    // The flag is static and an earlier test may have set it; clearing it makes this launch count
    // as the first.
    TfActivity.has_initialized_completely = false;
    ActivityController<JNIActivity> controller = Robolectric.buildActivity(JNIActivity.class).setup();
    assertTrue(log().contains("*** Not calling JNILib.onResume, this is the first time for this application."));

    // The resume after a restart is not the first one, so native onResume is called.
    controller.pause().stop().restart().resume();
    assertTrue(log().contains("*** Done calling JNILib.onResume!"));
    controller.pause().stop().destroy();
    // The destroy line includes the activity's toString.
    assertTrue(log().contains("onDestroy " + controller.get()));
  }

  private static boolean press(JNIActivity activity, int keyCode) {
    boolean down = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    // The down event is dispatched and stored before the up event, so && cannot skip either one;
    // press is true only when both were consumed.
    return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode)) && down;
  }

  @Test
  public void keysAndTouchesReachTheGameAndOtherKeysGoToAndroid() {
    JNIActivity activity = Robolectric.buildActivity(JNIActivity.class).setup().get();
    // Back, menu, search and home are all consumed, and back does not finish the activity, as
    // checked below.
    assertTrue(press(activity, KeyEvent.KEYCODE_BACK));
    assertTrue(press(activity, KeyEvent.KEYCODE_MENU));
    assertTrue(press(activity, KeyEvent.KEYCODE_SEARCH));
    assertTrue(press(activity, KeyEvent.KEYCODE_HOME));
    // A letter key is left to Android, so the dispatch returns false.
    assertFalse(press(activity, KeyEvent.KEYCODE_A));
    assertTrue(log().contains("keycode_back up"));
    assertTrue(log().contains("keycode_menu up"));
    assertTrue(log().contains("keycode_search up"));
    assertFalse(activity.isFinishing());
    // A down touch at (10, 20) is consumed, since JNIView returns true for every touch.
    assertTrue(TfActivity.mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0)));
  }

  @Test
  public void deviceIdIsTheAndroidIdUnlessItIsTheSharedOne() {
    Robolectric.buildActivity(JNIActivity.class).setup();
    Context context = RuntimeEnvironment.getApplication();
    // An ordinary ANDROID_ID is returned as it is.
    Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123abcd");
    assertEquals("0123abcd", TfActivity.getAnyDeviceIdHash());

    // The method treats this ANDROID_ID as the shared one and falls back to the telephony device
    // id, which needs READ_PHONE_STATE; the test grants the permission and sets an id.
    Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
    shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
    assertEquals("356938035643809", TfActivity.getAnyDeviceIdHash());
  }

  @Test
  public void configurationChangesAreHandledByTheActivity() {
    ActivityController<JNIActivity> controller = Robolectric.buildActivity(JNIActivity.class).setup();
    JNIActivity activity = controller.get();
    Configuration config = new Configuration(activity.getResources().getConfiguration());
    config.orientation = Configuration.ORIENTATION_PORTRAIT;
    // Robolectric recreates the activity unless the manifest says it handles the change itself;
    // getting the same instance back shows that it does.
    controller.configurationChange(config);
    assertSame(activity, controller.get());
    // The activity's configuration handler logs the new orientation number.
    assertTrue(log().contains("Orientation is now " + Configuration.ORIENTATION_PORTRAIT));
  }
}
