/*
 * States recorded by the connectivity monitor; UNKNOWN precedes its first reading.
 */
package id.unify.sdk;

enum NetworkConnectivityState {
    UNKNOWN,
    CONNECTED,
    CONNECTED_VIA_WIFI,
    NOT_CONNECTED
}
