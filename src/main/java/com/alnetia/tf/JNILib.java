/*
 * Declares the native entry points and static fields that other classes fill in, so that code
 * elsewhere can reach the application, context, root layout and main handler. The life-cycle calls
 * mirror the activity's own. JNIView drives the surface, draw and touch calls. The tests check
 * that root is the activity's RelativeLayout and that app is the activity's application.
 */
package com.alnetia.tf;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

// The game's native library, libmegjb.
public class JNILib {
  public static Application app;
  public static Context context;
  public static RelativeLayout root;
  public static Handler main_handler;
  /**
   * A shared monitor that serializes native input calls; JNIView holds it around every touch.
   */
  public static final Object inputLock = new Object();

  public static native void setPackageName(String package_name);

  public static native void onStart();

  public static native void onRestart();

  public static native void onResume();

  public static native void onPause();

  public static native void onStop();

  public static native void onDestroy();

  public static native void keyPress(int key);

  public static native void surfaceCreated(String apk_path);

  public static native void surfaceChanged(int width, int height);

  public static native void drawFrame();

  /**
   * JNIView passes the masked action, then the id and coordinates of the pointer at the action
   * index.
   */
  public static native void touch(int action, int pointer_id, float x, float y);
}
