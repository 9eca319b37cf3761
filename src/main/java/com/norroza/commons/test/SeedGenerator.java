/*
 * Hands out consecutive ints from zero, one per call, under the instance lock.
 */
package com.norroza.commons.test;

public class SeedGenerator {
  private int seed; 

  public synchronized int getSeed() {
    return seed++;
  }
}
