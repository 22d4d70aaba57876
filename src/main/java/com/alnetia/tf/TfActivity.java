/*
 * Hosts the native game in a single Android activity. onCreate builds a JNIView inside a
 * RelativeLayout and publishes the activity, handler, context and root layout through static
 * fields of JNILib, WebNode and TfNotificationCreator. Each lifecycle callback goes to JNILib and
 * to the TfComponent list, and each call gets a fresh TfInfo holding main_activity. In onResume,
 * onPause, onStop and onDestroy, an instance that is not main_activity only logs and skips that
 * forwarding. The back, menu and search keys become negative key codes for native code and are
 * handled under JNILib.inputLock.
 */
package com.alnetia.tf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class TfActivity extends Activity {
  public static final int ANDROID_BUILD_GINGERBREAD = Build.VERSION_CODES.GINGERBREAD;
  public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
  /**
   * Components receive every callback, and are offered activity results, in the order they appear
   * in this list.
   */
  private ArrayList<TfComponent> mComponents = new ArrayList<TfComponent>();
  private static String TAG = "tf";
  /**
   * Created when the class loads, on that thread's looper, and shared with JNILib, WebNode and
   * TfNotificationCreator so they can post back to it.
   */
  public static Handler main_handler = new Handler();
  public static JNIView mView = null;
  /**
   * Replaced by the newest instance in onCreate; lifecycle methods compare against it so that an
   * older instance's callbacks are not forwarded.
   */
  public static TfActivity main_activity = null;
  /**
   * Static, so it outlives a recreated activity in the same process; once it is true, every resume
   * of main_activity reaches JNILib.onResume.
   */
  static boolean has_initialized_completely = false;

  /**
   * Returns a new TfInfo on every call, and it holds main_activity at call time, which is not
   * always the instance receiving the callback.
   */
  static TfInfo createInfo() {
    TfInfo info = new TfInfo();
    info.activity_ = main_activity;
    return info;
  }

  /**
   * This overload is not a framework override, so the framework never calls it; a caller supplies
   * the package name whose ApplicationInfo JNIView needs.
   */
  protected void onCreate(Bundle icicle, String package_name) {
    if (Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD) {
      setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
    // Set before super.onCreate, so createInfo and the static helpers already see this instance.
    main_activity = this;

    Log.w("tf", "onCreate " + this);

    super.onCreate(icicle);

    JNILib.app = getApplication();
    JNILib.context = getApplicationContext();
    JNILib.setPackageName(getPackageName());
    TfNotificationCreator.mContext = this;
    TfNotificationCreator.main_handler = main_handler;

    final PackageManager packageManager = getApplication()
        .getPackageManager();
    final ApplicationInfo appInfo;
    try {
      appInfo = packageManager.getApplicationInfo(package_name, 0);
    } catch (final PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      // A missing package is fatal, because the view cannot be built without its ApplicationInfo.
      throw new RuntimeException("Unable to locate assets, aborting...");
    }

    mView = new JNIView(getApplication(), appInfo);
    mView.setKeepScreenOn(true);

    {
      RelativeLayout rel = new RelativeLayout(getApplication());
      // Clipping is off, so children of the root, including any added through WebNode.view_group,
      // are not cut to its bounds or padding.
      rel.setClipChildren(false);
      rel.setClipToPadding(false);
      rel.addView(mView);
      setContentView(rel);
      JNILib.root = rel;
      JNILib.main_handler = main_handler;
      WebNode.activity = this;
      WebNode.main_handler = main_handler;
      WebNode.view_group = rel;
    }

    mComponents.add(new IapManager());
    mComponents.add(new TfAskRating());
    mComponents.add(new TfAddShortcut());

    TfInfo info = createInfo();
    for (TfComponent c : mComponents) {
      c.comOnCreate(info);
    }
  }

  @Override
  protected void onDestroy() {
    Log.w("tf", "onDestroy " + this);
    super.onDestroy();
    // Only the current main_activity tears down components and native code, so an old instance
    // destroyed after its replacement leaves the new one running.
    if (main_activity == this) {
      TfInfo info = createInfo();
      for (TfComponent c : mComponents) {
        c.comOnDestroy(info);
      }
      JNILib.onDestroy();
    } else {
      Log.w("tf", "*** Wrong activity calling onDestroy " + this);
    }
  }

  @Override
  protected void onStart() {
    Log.w("tf", "onStart " + this);
    super.onStart();
    JNILib.onStart();
    TfInfo info = createInfo();
    for (TfComponent c : mComponents) {
      c.comOnStart(info);
    }
    Log.w("tf", "end onStart");
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    synchronized (JNILib.inputLock) {
      // Only the first down event starts tracking, and auto-repeats fall through to default
      // handling; tracking is what lets onKeyUp accept the matching release.
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        event.startTracking();
        Log.w(TAG, "keycode_back down");
        return true;
      }
      if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
        event.startTracking();
        Log.w(TAG, "keycode_menu down");
        return true;
      }
      if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
        event.startTracking();
        Log.w(TAG, "keycode_search down");
        return true;
      }
      if (keyCode == KeyEvent.KEYCODE_HOME && event.getRepeatCount() == 0) {
        event.startTracking();
        Log.w(TAG, "keycode_home down");
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    synchronized (JNILib.inputLock) {
      // Acts only on a tracked, uncancelled release. Back maps to -2, menu to -1 and search to -3.
      if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
        Log.w(TAG, "keycode_back up");
        JNILib.keyPress(-2);
        return true;
      }
      if (keyCode == KeyEvent.KEYCODE_MENU && event.isTracking() && !event.isCanceled()) {
        Log.w(TAG, "keycode_menu up");
        JNILib.keyPress(-1);
        return true;
      }
      if (keyCode == KeyEvent.KEYCODE_SEARCH && event.isTracking() && !event.isCanceled()) {
        Log.w(TAG, "keycode_search up");
        JNILib.keyPress(-3);
        return true;
      }
      if (keyCode == KeyEvent.KEYCODE_HOME && event.isTracking() && !event.isCanceled()) {
        // The home release is consumed, but nothing is sent to native code.
        Log.w(TAG, "keycode_home up! **********************************************************************");
        return true;
      }
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  protected void onRestart() {
    Log.w("tf", "onRestart " + this);
    super.onRestart();
    JNILib.onRestart();
    TfInfo info = createInfo();
    for (TfComponent c : mComponents) {
      c.comOnRestart(info);
    }
  }

  @Override
  protected void onResume() {
    Log.w("tf", "onResume " + this);
    super.onResume();
    // The view resumes for every instance, including one that is not main_activity.
    mView.onResume();
    if (main_activity == this) {
      // The first resume comes right after creation and is not forwarded to native code.
      if (has_initialized_completely) {
        Log.w("tf", "*** Calling JNILib.onResume!");
        JNILib.onResume();
        Log.w("tf", "*** Done calling JNILib.onResume!");
      } else {
        has_initialized_completely = true;
        Log.w("tf", "*** Not calling JNILib.onResume, this is the first time for this application.");
      }
      TfInfo info = createInfo();
      for (TfComponent c : mComponents) {
        c.comOnResume(info);
      }
    } else {
      Log.w("tf", "*** Wrong activity calling onResume " + this);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    TfInfo info = createInfo();
    for (TfComponent c : mComponents) {
      // The first component that returns true claims the result, and the default handling is
      // skipped.
      if (c.comHandleActivityResult(info, requestCode, resultCode, data)) {
        return;
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onPause() {
    Log.w("tf", "onPause " + this);
    if (main_activity == this) {
      {
        // Run the native pause on the GL thread and wait until it has finished.
        final BusyPollFlag bflag = new BusyPollFlag();
        mView.queueEvent(new Runnable() {
          public void run() {
            JNILib.onPause();
            bflag.mark();
          }
        });
        // Blocks this thread until the flag is set, so native pause has fully completed before the
        // components pause and before the view's own onPause.
        while (!bflag.is_ready()) {
        }
      }
      TfInfo info = createInfo();
      for (TfComponent c : mComponents) {
        c.comOnPause(info);
      }
    } else {
      Log.w("tf", "*** Wrong activity calling onPause " + this);
    }
    // Runs for every instance, and for main_activity only after the native pause.
    mView.onPause();
    super.onPause();
  }

  @Override
  protected void onStop() {
    Log.w("tf", "onStop " + this);
    if (main_activity == this) {
      TfInfo info = createInfo();
      for (TfComponent c : mComponents) {
        c.comOnStop(info);
      }
      // Components stop before native code, the reverse of onStart, where JNILib is called first.
      JNILib.onStop();
    } else {
      Log.w("tf", "*** Wrong activity calling onStop " + this);
    }
    super.onStop();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Log.w("tf", "Configuration has changed!");
    Log.w("tf", "Orientation is now " + newConfig.orientation);
    Log.w("tf", "Language code is " + newConfig.locale.getLanguage());
    Log.w("tf", "Country code is " + newConfig.locale.getCountry());
  }

  /**
   * Prefers ANDROID_ID and falls back to the telephony device id. The value is returned unhashed.
   * Any exception, a null ANDROID_ID among them, leaves the empty string, while a null telephony
   * id is returned as null.
   */
  public static String getAnyDeviceIdHash() {
    String ret = "";
    if (ret.length() == 0) {
      try {
        // Skip the well-known ANDROID_ID shared by many devices.
        String r = Settings.Secure.getString(JNILib.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!r.equals("9774d56d682e549c")) {
          ret = r;
        }
      } catch (Exception e) {
      }
    }
    if (ret.length() == 0) {
      try {
        TelephonyManager tm = (TelephonyManager) JNILib.context.getSystemService(Context.TELEPHONY_SERVICE);
        ret = tm.getDeviceId();
      } catch (Exception e) {
      }
    }
    return ret;
  }

  /**
   * The uuid identifies the notification, so cancelNotification can target it later.
   */
  public static void postLocalNotification(String uuid, long duration_seconds, String from, String msg) {
    TfNotificationCreator.create(uuid, duration_seconds, from, msg, msg);
  }

  public static void cancelNotification(String uuid) {
    TfNotificationCreator.cancelNotification(uuid);
  }

  public static void cancelAllLocalNotifications() {
    TfNotificationCreator.cancelAllLocalNotifications();
  }
}
