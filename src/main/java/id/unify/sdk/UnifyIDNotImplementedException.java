package id.unify.sdk;

/**
 * Exception to be thrown on stubbed out functions
 */
class UnifyIDNotImplementedException extends UnifyIDInternalException {

  /**
   * Marks operations that exist only as stubs.
   */
  UnifyIDNotImplementedException(String message) {
    super(message);
  }
}
