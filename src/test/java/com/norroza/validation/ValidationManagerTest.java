/*
 * Checks that the shared validator rejects a blank store name with exactly one violation on the
 * name property and accepts a real name.
 */
package com.norroza.validation;

import com.norroza.commons.testng.AssertEx;
import com.norroza.example.Store;

import java.util.Set;

import javax.validation.ConstraintViolation;

import org.testng.annotations.Test;

public class ValidationManagerTest extends AssertEx {

  @Test
  public void test_getValidator() {
    // A single space is expected to fail, giving exactly one violation.
    Set<ConstraintViolation<Store>> violations = ValidationManager.getValidator().validate( new Store( " " ) );
    assertSize( violations, 1 );
    assertEquals( violations.iterator().next().getPropertyPath().toString(), "name" );
    assertEmpty( ValidationManager.getValidator().validate( new Store( "Bilbao" ) ) );
  }
}
