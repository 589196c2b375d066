/*
 * Internal exception type with no fields or constructors of its own.
 */
package id.unify.sdk;

class InvalidAuthToken extends UnifyIDInternalException {
}
