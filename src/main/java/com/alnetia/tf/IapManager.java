/*
 * Ties the MyGamez service to the activity's life cycle as one TfComponent. At create it
 * initializes the app and turns on auto update for the application. At destroy it turns auto
 * update off again. The other hooks do nothing.
 */
package com.alnetia.tf;

import android.content.Intent;

public class IapManager implements TfComponent {
  @Override
  public void comOnCreate(TfInfo info) {
    MyGamez.initializeApp(info.activity_);
    MyGamez.enableAutoUpdate(info.activity_.getApplication());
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
    MyGamez.disableAutoUpdate();
  }

  @Override
  public boolean comHandleActivityResult(TfInfo info, int requestCode, int resultCode, Intent data) {
    // Always false: no request code is handled here.
    return false;
  }
}
