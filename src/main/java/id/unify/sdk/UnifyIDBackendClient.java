/*
 * Builds a Retrofit client for the backend and exposes one method per request. Each method
 * executes its call synchronously on the calling thread and returns the raw Response. All requests
 * share one OkHttp client with four-second connect, read and write timeouts and a lenient Gson
 * converter. registerClient and postToken also sign their payloads with Ed25519 through
 * SodiumWrapper before sending them.
 */
package id.unify.sdk;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import okio.ByteString;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class UnifyIDBackendClient {
  private BackendHttp backendHttp;
  private SodiumWrapper sodiumWrapper;

  UnifyIDBackendClient(String baseUrl) {
    Gson gson =
        new GsonBuilder()
            .setLenient()
            .create();

    OkHttpClient okHttpClient =
        new OkHttpClient.Builder()
            .connectTimeout(4L, TimeUnit.SECONDS)
            .readTimeout(4L, TimeUnit.SECONDS)
            .writeTimeout(4L, TimeUnit.SECONDS)
            .build();

    // baseUrl is handed to Retrofit unchanged, and Retrofit rejects a base URL that does not end
    // with a slash.
    backendHttp =
        new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(BackendHttp.class);

    sodiumWrapper = new SodiumWrapper();
  }

  Response<Map<String, Object>> getServerPublicKey() throws IOException {
    Call<Map<String, Object>> call = backendHttp.getServerPublicKey();

    // execute() blocks the caller; network failures throw IOException, while non-2xx replies come
    // back as a Response for the caller to inspect.
    return call.execute();
  }

  Response<Object> notifyWithNewFiles(
      String authHeader, String deviceIdentifier, List<String> files) throws IOException {
    // The JSON body carries the device identifier and the list of file entries under the keys
    // deviceID and files.
    Map<String, Object> params = new HashMap<>();
    params.put("deviceID", deviceIdentifier);
    params.put("files", files);

    Call<Object> call =
        backendHttp.postInput(authHeader, params);

    return call.execute();
  }

  Response<MasterOracleScore> getMasterOracleScore(
      String authHeader, String localIdentifier, String deviceIdentifier) throws IOException {
    Call<MasterOracleScore> call =
        backendHttp.getScoreFromMasterOracle(authHeader, localIdentifier, deviceIdentifier);

    return call.execute();
  }

  Response<Map<String, Object>> getClientConfig(String authHeader,
                                                String customerId, String deviceIdentifier)
          throws IOException {
    Call<Map<String, Object>> call = backendHttp.getClientConfig(
            authHeader, customerId, deviceIdentifier);

    return call.execute();
  }

  Response<Map<String, Object>> registerClient(
          String customerUserId, byte[] signPublicKey, byte[] signPrivateKey, String customerId)
          throws IOException {
    // Milliseconds; the same value goes into the signed bytes and into the body, so the two agree.
    Long timestamp = System.currentTimeMillis();
    // The signed bytes name the key type as the text ED25519, while the body below sends
    // sign_key_type as the number 1.
    byte[] clientSignature = sodiumWrapper.getClientSignature(customerUserId,
            customerId,
            "ED25519",
            signPublicKey,
            signPrivateKey,
            timestamp);
    Map<String, Object> data = new HashMap<>();
    data.put("customer_user_id", customerUserId);
    data.put("customer_id", customerId);
    data.put("sign_key_type", 1);
    // Base64.DEFAULT wraps long output and ends with a newline, so these strings contain line
    // breaks.
    data.put("sign_pub_key", Base64.encodeToString(signPublicKey, Base64.DEFAULT));
    data.put("timestamp", timestamp);
    data.put("client_signature", Base64.encodeToString(clientSignature, Base64.DEFAULT));
    return backendHttp.registerClient(data).execute();
  }

  Response<Map<String, Object>> postToken(String clientId, String customerId,
                                          String customerUserId, byte[] signingSecretKey)
                                          throws IOException {
    // Seconds here, unlike the millisecond timestamp in registerClient.
    long timestamp = System.currentTimeMillis()/1000;
    // Fields are joined as label:value with no separators; for example, clientId abc,
    // customerUserId u1, customerId c9 and timestamp 12345 give
    // clientId:abccustomerUserId:u1customerId:c9timestamp:12345.
    String encodedString = "clientId:" + clientId
                         + "customerUserId:" + customerUserId
                         + "customerId:" + customerId
                         + "timestamp:" + timestamp;
    byte[] encodedStringBytes = ByteString.encodeUtf8(encodedString).toByteArray();
    // A detached signature over those UTF-8 bytes; the plain fields travel beside it in the body.
    String clientSignature = Base64.encodeToString(
            sodiumWrapper.signInDetachedMode(signingSecretKey, encodedStringBytes), Base64.DEFAULT);

    Map<String, Object> jsonBody  = new HashMap<>();
    jsonBody.put("clientId", clientId);
    jsonBody.put("customerId", customerId);
    jsonBody.put("customerUserId", customerUserId);
    jsonBody.put("timestamp", timestamp);
    jsonBody.put("clientSignature", clientSignature);
    return  backendHttp.postToken(jsonBody).execute();
  }
}
