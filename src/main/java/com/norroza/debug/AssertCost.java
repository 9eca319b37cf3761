/*
 * Holds one global boolean switch, false by default and volatile, so writes from one thread are
 * seen by reads in others.
 */
package com.norroza.debug;

public class AssertCost {
  public volatile static boolean AVOID_O_N_CHECKS = false;
}
