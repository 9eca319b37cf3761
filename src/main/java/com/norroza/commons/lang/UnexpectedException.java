/*
 * Unchecked exception used to rethrow checked failures, as BeanPredicates does with reflection
 * errors. Each constructor asserts that its message and cause are non-null.
 */
package com.norroza.commons.lang;

public class UnexpectedException extends RuntimeException {
  //#region Fields
  private static final long serialVersionUID = 7444694270216232176L;
  //#endregion

  //#region Constructor
  public UnexpectedException(String message) {
    super(message);
    assert message != null;
  }

  public UnexpectedException(String message, Throwable e) {
    super(message, e);
    assert message != null;
    assert e != null;
  }

  public UnexpectedException(Throwable e) {
    super(e);
    assert e != null;
  }
  //#endregion
}
