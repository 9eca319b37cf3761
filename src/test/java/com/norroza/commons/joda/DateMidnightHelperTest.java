/*
 * Checks the first and last day of a month: February gives 29 in the leap year 2024 and 28 in
 * 2023, and December gives 31. isValidMonth accepts 1 to 12, with 0 and 13 as the rejected
 * boundaries.
 */
package com.norroza.commons.joda;

import com.norroza.commons.testng.AssertEx;

import org.joda.time.DateMidnight;
import org.testng.annotations.Test;

public class DateMidnightHelperTest extends AssertEx {

  @Test
  public void test_monthBounds() {
    assertEquals( DateMidnightHelper.firstDayOfMonth( 2024, 2 ), new DateMidnight( 2024, 2, 1 ) );
    assertEquals( DateMidnightHelper.lastDayOfMonth( 2024, 2 ), new DateMidnight( 2024, 2, 29 ) );
    assertEquals( DateMidnightHelper.lastDayOfMonth( 2023, 2 ), new DateMidnight( 2023, 2, 28 ) );
    assertEquals( DateMidnightHelper.lastDayOfMonth( 2023, 12 ), new DateMidnight( 2023, 12, 31 ) );

    assertFalse( DateMidnightHelper.isValidMonth( 0 ) );
    assertTrue( DateMidnightHelper.isValidMonth( 1 ) );
    assertTrue( DateMidnightHelper.isValidMonth( 12 ) );
    assertFalse( DateMidnightHelper.isValidMonth( 13 ) );
  }
}
