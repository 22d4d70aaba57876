// Stand-in for the publisher's billing SDK: carries the game's listener to a payment.
package com.mygamez.billing;

public class ChinaBillingPayCallback {
  final IChinaBillingListener listener;

  public ChinaBillingPayCallback(IChinaBillingListener listener) {
    this.listener = listener;
  }
}
