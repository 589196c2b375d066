package id.unify.sdk;

/**
 * An access token from the backend with the moment it expires, in seconds since the epoch.
 */
class AuthToken {
    private final String token;
    private final long expires;

    AuthToken(String token, long expires) {
        this.token = token;
        this.expires = expires;
    }

    String getToken() {
        return token;
    }

    /**
     * True until the expiry second is reached.
     */
    boolean isValid() {
        // Compares whole seconds; with expires 1000 the token is valid until 1,000,000 ms.
        return System.currentTimeMillis() / 1000L < expires;
    }
}
