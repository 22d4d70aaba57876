// Stand-in for the publisher's service utilities. Activation sends nothing (no publisher server
// is here); sharing is plain Android work and is done for real.
package com.mygamez.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class utils {
  public static void Activate(Context context, String vendor, String product) {
    Log.i("MyGamez", "Activate " + vendor + " " + product + ": no server, nothing sent");
  }

  public static void SharePictureAndText(Activity activity, String fileName, String text, Bitmap bitmap) {
    File file = new File(activity.getExternalCacheDir(), fileName);
    try {
      FileOutputStream out = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.close();
    } catch (IOException e) {
      Log.e("MyGamez", "cannot write " + file, e);
      return;
    }
    Intent send = new Intent(Intent.ACTION_SEND);
    send.setType("image/png");
    send.putExtra(Intent.EXTRA_TEXT, text);
    send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
    activity.startActivity(Intent.createChooser(send, null));
  }
}
