/*
 * Checks BigDecimalHelper's decimal bounds, scale-insensitive equality, rounding and null-tolerant
 * rescaling.
 */
package com.norroza.commons.math;

import com.norroza.commons.testng.AssertEx;

import java.math.BigDecimal;

import org.testng.annotations.Test;

public class BigDecimalHelperTest extends AssertEx {

  @Test
  public void test_bounds() {
    // With 3 integer and 2 fraction digits the biggest value is 999.99; with no integer digits it
    // is 0.99, and with no digits at all it is 0.
    assertEquals( BigDecimalHelper.getBiggestDecimal( 3, 2 ), new BigDecimal( "999.99" ) );
    assertEquals( BigDecimalHelper.getBiggestDecimal( 0, 2 ), new BigDecimal( "0.99" ) );
    assertEquals( BigDecimalHelper.getBiggestDecimal( 0, 0 ), new BigDecimal( "0" ) );
    assertEquals( BigDecimalHelper.getSmallestGreaterThanZero( 3 ), new BigDecimal( "0.001" ) );
    assertEquals( BigDecimalHelper.getSmallestGreaterThanZero( 0 ), new BigDecimal( "1" ) );
  }

  @Test
  public void test_compareAndRound() {
    // Equality ignores scale, so 1.0 equals 1.00, and a null argument gives false rather than an
    // error.
    assertTrue( BigDecimalHelper.equalsBigDecimal( new BigDecimal( "1.0" ), new BigDecimal( "1.00" ) ) );
    assertFalse( BigDecimalHelper.equalsBigDecimal( new BigDecimal( "1.0" ), new BigDecimal( "1.01" ) ) );
    assertFalse( BigDecimalHelper.equalsBigDecimal( new BigDecimal( "1.0" ), null ) );

    assertEquals( BigDecimalHelper.roundUp( new BigDecimal( "2.345" ), 2 ), new BigDecimal( "2.35" ) );
    // Rounding up goes away from zero, so -2.345 becomes -2.35.
    assertEquals( BigDecimalHelper.roundUp( new BigDecimal( "-2.345" ), 2 ), new BigDecimal( "-2.35" ) );

    assertNull( BigDecimalHelper.setScaleNullable( null, 2 ) );
    assertEquals( BigDecimalHelper.setScaleNullable( new BigDecimal( "1.5" ), 2 ), new BigDecimal( "1.50" ) );
    // Rescaling 1.25 to one digit would lose a digit, so ArithmeticException is thrown instead of
    // rounding.
    expectThrows( ArithmeticException.class, () -> BigDecimalHelper.setScaleNullable( new BigDecimal( "1.25" ), 1 ) );
  }
}
