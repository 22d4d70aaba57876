// Stand-in for the publisher's billing SDK: told the outcome of a sign-in.
package com.mygamez.billing;

public interface IChinaBillingLoginCallback {
  void onResult(int resultCode, String userinfo, Object appSpecialObject);
}
