// Stand-in for the publisher's billing SDK: the outcome of one payment.
package com.mygamez.billing;

public class BillingResult {
  private final int resultCode;
  private final String billingIndex;

  BillingResult(int resultCode, String billingIndex) {
    this.resultCode = resultCode;
    this.billingIndex = billingIndex;
  }

  public int getResultCode() {
    return resultCode;
  }

  public String getBillingIndex() {
    return billingIndex;
  }

  @Override
  public String toString() {
    return "BillingResult " + billingIndex + " code " + resultCode;
  }
}
