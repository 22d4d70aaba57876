/*
 * A GLSurfaceView that asks for an OpenGL ES 2 context and hands every renderer callback straight
 * to JNILib. Surface setup, resizing and per-frame drawing therefore all run in native code on the
 * GL thread. Touches arrive on the UI thread and are passed on while JNILib.inputLock is held.
 */
package com.alnetia.tf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class JNIView extends GLSurfaceView {
  public JNIView(Context context, ApplicationInfo appInfo) {
    super(context);
    // This must come before setRenderer, because GLSurfaceView rejects the call once a renderer is
    // set.
    setEGLContextClientVersion(2);
    // The game's assets are read from the apk.
    final String apk_path = appInfo.sourceDir;
    setRenderer(new Renderer() {
      public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        JNILib.surfaceCreated(apk_path);
      }

      public void onSurfaceChanged(GL10 gl, int width, int height) {
        JNILib.surfaceChanged(width, height);
      }

      public void onDrawFrame(GL10 gl) {
        JNILib.drawFrame();
      }
    });
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // For a pointer down or up this is the pointer that changed. For other actions, such as a
    // move, it is 0, so only the first pointer's position is reported.
    int index = event.getActionIndex();
    synchronized (JNILib.inputLock) {
      JNILib.touch(event.getActionMasked(), event.getPointerId(index), event.getX(index), event.getY(index));
    }
    // Always true, so the view keeps receiving the rest of each gesture.
    return true;
  }
}
