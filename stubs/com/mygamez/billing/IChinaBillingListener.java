// Stand-in for the publisher's billing SDK: told the outcome of a payment.
package com.mygamez.billing;

public interface IChinaBillingListener {
  void onChinaBillingResult(BillingResult result);
}
