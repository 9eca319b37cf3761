/*
 * Computes DateMidnight values at month boundaries and checks month numbers from 1 to 12.
 */
package com.norroza.commons.joda;

import org.joda.time.DateMidnight;

public class DateMidnightHelper {

  private DateMidnightHelper() {
    // Private constructor for utility class
  }

  public static DateMidnight firstDayOfMonth(int year, int month) {
    assert month >= 1 && month <= 12;
    return new DateMidnight(year, month, 1);
  }

  public static DateMidnight lastDayOfMonth(int year, int month) {
    assert month >= 1 && month <= 12;
    // Adds one month and steps back a day, so February 2024 gives the 29th and December gives the
    // 31st.
    return firstDayOfMonth(year, month).plusMonths(1).minusDays(1);
  }

  public static boolean isValidMonth(final int month) {
    if (month > 0 && month <= 12)
      return true;
    else
      return false;
  }

}
