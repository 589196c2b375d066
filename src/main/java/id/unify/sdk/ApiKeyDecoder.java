package id.unify.sdk;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import id.unify.sdk.exceptions.ExpiredApiKeyException;
import id.unify.sdk.exceptions.InvalidApiKeyException;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Decodes the encrypted API key an app hands to {@link UnifyID.Builder#setApiKey(String)}.
 *
 * The key is base64 of a 24-byte nonce followed by a secret box sealed with the SDK's own key (the
 * form {@link SodiumWrapper#decryptMessageWithSecretKey(byte[], byte[])} opens). The box holds
 * JSON with "serverUrl", "customerId", "version" and "expires" (seconds since the epoch). The box
 * is authenticated, so a key that was not sealed with the SDK's key does not open.
 */
class ApiKeyDecoder {
  private static final String TAG = ApiKeyDecoder.class.getSimpleName();

  /**
   * The SDK's secret key (base64) that API keys are sealed with; it is not part of this source.
   */
  private static final String SDK_API_KEY_SECRET = "YOUR_SDK_API_KEY_SECRET";

  /**
   * @return the decoded key, never null
   * @throws InvalidApiKeyException if the key is missing, cannot be decrypted or verified, or
   *     lacks a field
   * @throws ExpiredApiKeyException if the key is past its expiry
   */
  static ApiKey decode(String encryptedApiKey)
      throws InvalidApiKeyException, ExpiredApiKeyException {
    if (encryptedApiKey == null || encryptedApiKey.isEmpty()) {
      throw new InvalidApiKeyException("API key is empty");
    }

    final JsonObject fields;
    try {
      // Bad base64, a box that does not open and malformed JSON all land in the catch below as
      // InvalidApiKeyException.
      byte[] nonceAndCipherText = Base64.decode(encryptedApiKey, Base64.DEFAULT);
      byte[] sdkKey = Base64.decode(SDK_API_KEY_SECRET, Base64.DEFAULT);
      byte[] plainText = new SodiumWrapper().decryptMessageWithSecretKey(sdkKey,
          nonceAndCipherText);
      // Gson returns null for empty text; that null then fails below as a missing field.
      fields = new Gson().fromJson(new String(plainText, StandardCharsets.UTF_8),
          JsonObject.class);
    } catch (RuntimeException e) {
      UnifyIDLogger.safeLog(TAG, "API key could not be decrypted: " + e.getMessage());
      throw new InvalidApiKeyException("API key could not be decrypted or verified", e);
    }

    final ApiKey apiKey;
    try {
      // A missing field makes get() return null, and the NullPointerException is reported as a
      // missing field.
      apiKey = new ApiKey(fields.get("serverUrl").getAsString(),
          fields.get("customerId").getAsString(),
          fields.get("version").getAsInt(),
          new Date(fields.get("expires").getAsLong() * 1000L));
    } catch (RuntimeException e) {
      throw new InvalidApiKeyException("API key lacks a field", e);
    }

    // A key expiring exactly now counts as expired.
    if (!apiKey.getExpiresAt().after(new Date())) {
      throw new ExpiredApiKeyException(apiKey.getExpiresAt());
    }
    return apiKey;
  }
}
