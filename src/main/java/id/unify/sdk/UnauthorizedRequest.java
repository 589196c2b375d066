package id.unify.sdk;

/**
 * Request was unauthorized from the server
 */
class UnauthorizedRequest extends UnifyIDInternalException {

}
