/*
 * A one-way flag that is never cleared once set; volatile makes the write visible to the polling
 * thread.
 */
package com.alnetia.tf;

// Marked on the GL thread, polled on the UI thread.
public class BusyPollFlag {
  private volatile boolean ready = false;

  public void mark() {
    ready = true;
  }

  public boolean is_ready() {
    return ready;
  }
}
