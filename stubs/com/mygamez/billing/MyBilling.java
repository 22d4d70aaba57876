// Stand-in for the publisher's billing SDK, which no registry serves. Billing is not rebuilt:
// every payment answers unpaid (as if the player cancelled) unless a test sets the result.
package com.mygamez.billing;

import android.app.Activity;
import android.util.Log;

import com.mygamez.exceptions.NotInChinaBillingSDKException;

public class MyBilling {
  public static final int RESULT_PAID = 1;
  public static final int RESULT_FAILED = 2;
  public static final int RESULT_CANCELLED = 3;
  private static int resultCode = RESULT_CANCELLED;

  // For a test's own call only.
  public static void setResultCode(int code) {
    resultCode = code;
  }

  public static void initializeApp(Activity activity, boolean isTestingEnv) {
    Log.i("MyBilling", "initializeApp testing=" + isTestingEnv);
  }

  // Sign-in is not rebuilt: the listener is kept and nobody is signed in.
  public static void setLoginListener(Activity activity, IChinaBillingLoginCallback callback)
      throws NotInChinaBillingSDKException {
    Log.i("MyBilling", "setLoginListener");
  }

  public static void doBilling(Activity activity, boolean useSms, boolean isRepeated, String billingIndex,
      ChinaBillingPayCallback callback) {
    Log.i("MyBilling", "doBilling " + billingIndex + " useSms=" + useSms + " repeated=" + isRepeated);
    callback.listener.onChinaBillingResult(new BillingResult(resultCode, billingIndex));
  }
}
