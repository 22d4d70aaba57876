/*
 * Carries the current TfActivity to each TfComponent callback.
 */
package com.alnetia.tf;

public class TfInfo {
  public TfActivity activity_;
}
