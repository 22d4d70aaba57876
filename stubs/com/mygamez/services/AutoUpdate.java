// Stand-in for the publisher's auto update. No update server is here: it inflates the layout that
// it is given and finds no version newer than the given one.
package com.mygamez.services;

import android.app.Application;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

public class AutoUpdate {
  private View view;

  public void onCreate(Application app, int layout, String vendor, String product, String apkName, float version) {
    // Its progressBar1 is where a download would show.
    view = LayoutInflater.from(app).inflate(layout, null);
    Log.i("AutoUpdate", "no version of " + apkName + " newer than " + version);
  }

  public void onRelease() {
    view = null;
    Log.i("AutoUpdate", "released");
  }
}
