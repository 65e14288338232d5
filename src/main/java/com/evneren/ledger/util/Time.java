/*
 * Static helper that reads the current wall-clock time from the UTC clock.
 */
package com.evneren.ledger.util;

import java.time.Clock;

public final class Time {

  private Time() {}

  /**
   * Milliseconds since the epoch, read from the UTC clock.
   */
  public static long getCurrentUtcTimeInMillis() {
    return Clock.systemUTC().millis();
  }
}
