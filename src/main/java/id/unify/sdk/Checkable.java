/*
 * Interface for types that can run a health check through doHealthCheck.
 */
package id.unify.sdk;

interface Checkable {
    void doHealthCheck();
}
