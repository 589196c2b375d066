/*
 * A marker exception type that adds no state or behaviour.
 */
package id.unify.sdk;

class BadRequestException extends UnifyIDInternalException {}
