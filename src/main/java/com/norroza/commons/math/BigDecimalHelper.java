/*
 * Static BigDecimal helpers for null-tolerant rescaling, the largest and smallest positive values
 * of a digit layout, scale-blind comparison, and half-up rounding.
 */
package com.norroza.commons.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalHelper {

  public static BigDecimal setScaleNullable(BigDecimal value, int newScale) {
    if (value == null)
      return null;

    else
      return value.setScale(newScale);
  }

  /**
   * Builds the value as a string: 3 and 2 give 999.99, 0 and 2 give 0.99, and 0 and 0 give 0.
   */
  public static BigDecimal getBiggestDecimal(int nonFractionalDigits, int fractionalDigits) {
    assert nonFractionalDigits >= 0;
    assert fractionalDigits >= 0;

    StringBuilder biggestValue = new StringBuilder(nonFractionalDigits + fractionalDigits + 1);
    for (int i = 0; i < nonFractionalDigits; i += 1)
      biggestValue.append('9');

    if (nonFractionalDigits == 0)
      biggestValue.append('0');

    if (fractionalDigits > 0) {
      biggestValue.append('.');
      for (int i = 0; i < fractionalDigits; i += 1)
        biggestValue.append('9');
    }

    return new BigDecimal(biggestValue.toString());
  }

  public static BigDecimal getSmallestGreaterThanZero(int fractionalDigits) {
    assert fractionalDigits >= 0;

    if (fractionalDigits == 0)
      return new BigDecimal("1");

    StringBuilder biggestValue = new StringBuilder(fractionalDigits + 2);
    biggestValue.append("0.");
    // With 3 fractional digits, this loop adds two zeros, giving 0.001.
    for (int i = 0; i < fractionalDigits - 1; i += 1)
      biggestValue.append('0');

    biggestValue.append('1');

    return new BigDecimal(biggestValue.toString());
  }

  public static boolean equalsBigDecimal(BigDecimal v1, BigDecimal v2) {
    assert v1 != null;

    if (v2 == null)
      return false;

    // compareTo ignores scale, so 2.0 and 2.00 match here though BigDecimal.equals differs.
    if (v1.compareTo(v2) == 0)
      return true;

    else
      return false;
  }

  public static BigDecimal roundUp(BigDecimal value, int fractionalDigits) {
    assert value != null;
    assert fractionalDigits >= 0;

    // Ties round away from zero: 2.345 to 2 digits gives 2.35.
    return value.setScale(fractionalDigits, RoundingMode.HALF_UP);
  }

}
