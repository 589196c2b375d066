/*
 * A checked exception, built with no message, a message, or a message and its causing exception.
 */
package id.unify.sdk;

class UnifyIDInternalException extends Exception {

  UnifyIDInternalException() {
    super();
  }

  UnifyIDInternalException(String message) {
    super(message);
  }

  UnifyIDInternalException(String errorMessage, Exception e) {
    super(errorMessage, e);
  }
}
