/*
 * A TfComponent that does its only work at create. Each creation bumps a launch counter kept in
 * the TfPrefs shared preferences. When the new count equals LAUNCHES_UNTIL_ASK, it shows a dialog
 * whose positive button opens this package's store page. Every other hook is empty.
 */
package com.alnetia.tf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class TfAskRating implements TfComponent {
  static final int LAUNCHES_UNTIL_ASK = 3;

  // Counts the launches and asks for a rating on the third one only.
  private void maybeAskRating(final TfInfo info) {
    SharedPreferences appPreferences = info.activity_.getApplicationContext().getSharedPreferences("TfPrefs",
        Context.MODE_PRIVATE);
    final String key = "TfLaunchCount";
    // A missing key reads as 0, so the first launch stores 1. The third launch stores 3 and shows
    // the dialog; the fourth stores 4 and never asks again.
    int launches = appPreferences.getInt(key, 0) + 1;
    SharedPreferences.Editor editor = appPreferences.edit();
    editor.putInt(key, launches);
    // commit writes synchronously, so the count is saved before the dialog appears. A recreated
    // activity runs comOnCreate again, so each recreate counts as one more launch.
    editor.commit();
    // The test is != and not <, so the counter keeps growing but only the exact value 3 asks.
    if (launches != LAUNCHES_UNTIL_ASK) {
      return;
    }
    // The negative button has no listener; an AlertDialog dismisses itself on any button, so "No,
    // thanks" just closes it.
    new AlertDialog.Builder(info.activity_).setTitle("Enjoying the game?")
        .setMessage("Please take a moment to rate it.")
        .setPositiveButton("Rate it", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            info.activity_.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + info.activity_.getPackageName())));
          }
        }).setNegativeButton("No, thanks", null).show();
  }

  @Override
  public void comOnCreate(TfInfo info) {
    maybeAskRating(info);
  }

  @Override
  public void comOnStart(TfInfo info) {
  }

  @Override
  public void comOnStop(TfInfo info) {
  }

  @Override
  public void comOnResume(TfInfo info) {
  }

  @Override
  public void comOnRestart(TfInfo info) {
  }

  @Override
  public void comOnPause(TfInfo info) {
  }

  @Override
  public void comOnDestroy(TfInfo info) {
  }

  @Override
  public boolean comHandleActivityResult(TfInfo info, int requestCode, int resultCode, Intent data) {
    return false;
  }
}
