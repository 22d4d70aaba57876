/*
 * Life-cycle hooks for one part of the game's activity, named after Activity's callbacks, each
 * receiving the shared TfInfo. Every implementation shown returns false from
 * comHandleActivityResult.
 */
package com.alnetia.tf;

import android.content.Intent;

public interface TfComponent {
  void comOnCreate(TfInfo info);

  void comOnStart(TfInfo info);

  void comOnStop(TfInfo info);

  void comOnResume(TfInfo info);

  void comOnRestart(TfInfo info);

  void comOnPause(TfInfo info);

  void comOnDestroy(TfInfo info);

  boolean comHandleActivityResult(TfInfo info, int requestCode, int resultCode, Intent data);
}
