/*
 * Base for TestNG tests: a fresh SeedGenerator is created before each test method, so seeds
 * restart at zero for every method.
 */
package com.norroza.commons.testng;

import com.norroza.commons.test.SeedGenerator;

import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;

public class TestBase extends AssertEx {
  private SeedGenerator seed;
  
  protected SeedGenerator getSeed() {
    return this.seed;
  }
  
  @BeforeMethod
  protected void methodSetUp() {
    this.seed = new SeedGenerator();
  }

  @AfterMethod
  protected void methodTearDown() {
    
  }
}
