/*
 * Internal exception type that adds no fields or behaviour to its parent.
 */
package id.unify.sdk;

class NotEnoughRowsInDB extends UnifyIDInternalException {
}
