/*
 * Adds a home-screen shortcut to GameOpenActivity when the activity is first created; its other
 * TfComponent hooks do nothing. A boolean in the "TfPrefs" preferences records that the shortcut
 * broadcast was sent, so later launches skip it.
 */
package com.alnetia.tf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.cmgame.billing.ui.GameOpenActivity;

import com.talrira.benjibananasadventures.R;

public class TfAddShortcut implements TfComponent {
  /**
   * Set by comOnCreate and read by both shortcut methods through activity_, so they depend on
   * comOnCreate having run.
   */
  static TfInfo info_;
  static TfAddShortcut instance_;

  private void addShortcut() {
    Context ctxt = info_.activity_.getApplicationContext();
    /*
     * Adding shortcut on Home screen
     */
    Intent shortcutIntent = new Intent(ctxt, GameOpenActivity.class);

    shortcutIntent.setAction(android.content.Intent.ACTION_MAIN);

    Intent addIntent = new Intent();
    // Asks the launcher not to create a second copy of a shortcut that already exists.
    addIntent.putExtra("duplicate", false);
    addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
    addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, ctxt.getString(R.string.app_name));
    addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
        Intent.ShortcutIconResource.fromContext(ctxt, R.drawable.icon));
    // This launcher broadcast returns no result, so sending it does not confirm that a shortcut
    // was created.
    addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
    ctxt.sendBroadcast(addIntent);
  }

  private void maybeAddShortcut() {
    SharedPreferences appPreferences = info_.activity_.getApplicationContext().getSharedPreferences("TfPrefs",
        Context.MODE_PRIVATE);
    final String key = "TfIsAppInstalled";
    boolean isAppInstalled = appPreferences.getBoolean(key, false);
    if (!isAppInstalled) {
      addShortcut();
      // The flag is written only after the broadcast, and commit stores it synchronously.
      SharedPreferences.Editor editor = appPreferences.edit();
      editor.putBoolean(key, true);
      editor.commit();
    }
  }

  @Override
  public void comOnCreate(TfInfo info) {
    instance_ = this;
    info_ = info;
    maybeAddShortcut();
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
