package id.unify.sdk;

/**
 * Receives each client configuration that ClientConfigHandler fetches from the backend.
 */
interface ClientConfigListener {
    void onClientConfig(ConfigProto.ClientConfig config);
}
