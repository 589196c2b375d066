package id.unify.sdk;

/**
 * Distinguishes whether a call came directly from the SDK's public APIs.
 */
enum FromSdk {
  /// Called directly from SDK public APIs
  DIRECTLY_FROM_SDK,
  /// Not called directly from SDK public APIs
  NOT_DIRECTLY_FROM_SDK,
}
