/*
 * Checked exception for a rejected key, with the four standard constructors passing message and
 * cause on to Exception.
 */
package id.unify.sdk.exceptions;

public class InvalidApiKeyException extends Exception {
  public InvalidApiKeyException() {
  }

  public InvalidApiKeyException(String message) {
    super(message);
  }

  public InvalidApiKeyException(Throwable cause) {
    super(cause);
  }

  public InvalidApiKeyException(String message, Throwable cause) {
    super(message, cause);
  }
}
