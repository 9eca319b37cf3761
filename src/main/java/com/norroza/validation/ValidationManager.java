/*
 * Builds a new default Bean Validation factory on every call and returns its Validator.
 */
package com.norroza.validation;

import javax.validation.Validation;
import javax.validation.Validator;

public class ValidationManager {

  public static Validator getValidator() {
    return Validation.buildDefaultValidatorFactory().getValidator();

  }
}
