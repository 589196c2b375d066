package id.unify.sdk;

/**
 * Special "private" SDK exception thrown when static instance (eg singleton) needs to be
 * initialized.
 */
class StaticInstanceNotInitializedException extends RuntimeException {

}
