/*
 * Checked exception for failures the caller cannot recover from, and each constructor passes its
 * message and cause arguments unchanged to Exception.
 */
package id.unify.sdk.exceptions;

public class UnifyIDNonRecoverableException extends Exception  {
  public UnifyIDNonRecoverableException() {
  }

  public UnifyIDNonRecoverableException(String message) {
    super(message);
  }

  public UnifyIDNonRecoverableException(Throwable cause) {
    super(cause);
  }

  public UnifyIDNonRecoverableException(String message, Throwable cause) {
    super(message, cause);
  }
}
