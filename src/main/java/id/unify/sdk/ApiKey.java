package id.unify.sdk;

import java.util.Date;

/**
 * The fields of a decoded API key: the default server URL, the customer it was issued to, the
 * server version and when it expires. Only {@link ApiKeyDecoder} makes one from an app's key.
 */
class ApiKey {
  private final String serverUrl;
  private final String customerId;
  private final int version;
  private final Date expiresAt;

  ApiKey(String serverUrl, String customerId, int version, Date expiresAt) {
    this.serverUrl = serverUrl;
    this.customerId = customerId;
    this.version = version;
    this.expiresAt = expiresAt;
  }

  String getServerUrl() {
    return serverUrl;
  }

  String getCustomerId() {
    return customerId;
  }

  int getVersion() {
    return version;
  }

  Date getExpiresAt() {
    return expiresAt;
  }

  /**
   * A key is valid while it names a server and a customer and has not expired.
   */
  boolean isValid() {
    // Expiry is checked against the clock on every call, so a key valid at decode can turn invalid
    // later; version plays no part.
    return serverUrl != null && !serverUrl.isEmpty()
        && customerId != null && !customerId.isEmpty()
        && expiresAt != null && expiresAt.after(new Date());
  }
}
