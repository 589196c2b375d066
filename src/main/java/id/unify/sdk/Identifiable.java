/*
 * Implemented by objects that report the Identifier used as their key in IdentifiableListenerMap.
 */
package id.unify.sdk;

interface Identifiable {
    Identifier getIdentifier();
}
