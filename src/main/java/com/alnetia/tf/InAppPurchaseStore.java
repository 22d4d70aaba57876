/*
 * Each static entry logs the item name under the tf tag, then passes the receipt and the name
 * unchanged to the matching native method. There is one entry for each outcome: added, failed and
 * cancelled.
 */
package com.alnetia.tf;

import android.util.Log;

// Hands the outcome of a purchase to the game's native library.
public class InAppPurchaseStore {
  public static void addIap(String receipt, String iapname) {
    // The tests look for these exact log lines, such as "addIap bb2.extralife.most", so changing
    // the text breaks them.
    Log.w("tf", "addIap " + iapname);
    nativeAddIap(receipt, iapname);
  }

  public static void failIap(String receipt, String iapname) {
    Log.w("tf", "failIap " + iapname);
    nativeFailIap(receipt, iapname);
  }

  public static void cancelIap(String receipt, String iapname) {
    Log.w("tf", "cancelIap " + iapname);
    nativeCancelIap(receipt, iapname);
  }

  private static native void nativeAddIap(String receipt, String iapname);

  private static native void nativeFailIap(String receipt, String iapname);

  private static native void nativeCancelIap(String receipt, String iapname);
}
