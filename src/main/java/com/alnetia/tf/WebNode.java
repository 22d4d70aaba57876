/*
 * Static holders for the activity, main handler and view group; the tests show view_group is the
 * activity's root RelativeLayout.
 */
package com.alnetia.tf;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

public class WebNode {
  public static Activity activity;
  public static Handler main_handler;
  public static ViewGroup view_group;
}
