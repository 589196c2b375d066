/*
 * Talks to the backend over HTTP for client registration, access tokens, client configuration,
 * file notices, oracle scores and the server public key, blocking the caller until each reply
 * arrives. Every request goes through one single-thread executor, so requests run one after
 * another off the caller's thread. Authenticated calls first build a bearer header through
 * makeHeaderToken, which renews the cached AuthToken when it is missing or invalid. Renewal needs
 * a device ID already stored in preferences. Map replies are turned back into JSON with Gson and
 * merged into protobuf reply builders before their status is checked.
 */
package id.unify.sdk;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.protobuf.util.JsonFormat;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

/**
 * This class handles network communication with the backend, such as retrieving the client
 * configuration and access tokens and notifying the backend of new files.
 */
class AuthenticationBackend {
    private static String TAG = AuthenticationBackend.class.getSimpleName();

    private PreferenceInterface preferences;
    private UnifyIDBackendClient unifyIDBackendClient;
    private Gson gson;

    /**
     * Cached device ID, set on the first non-null read from preferences and then kept for the life
     * of this object.
     */
    private String lazyDeviceId;

    /**
     * Current access token; it is null until the first successful renewToken, and only that method
     * replaces it.
     */
    private AuthToken authToken;
    /**
     * One worker thread, so requests run in submission order and never overlap.
     */
    private ExecutorService networkThread = Executors.newSingleThreadExecutor();

    /**
     * Reads the server URL from the shared preferences singleton; the other constructor takes the
     * URL and preferences from the caller instead.
     */
    AuthenticationBackend() {
        this.preferences = Preferences.getInstance();
        String baseUrl = preferences.getString("id.unify.sdk.SERVER_URL");
        this.unifyIDBackendClient = new UnifyIDBackendClient(baseUrl);
        this.gson = new Gson();
    }

    AuthenticationBackend(String backendUrl, PreferenceInterface preferences) {
        this.preferences = preferences;
        this.unifyIDBackendClient = new UnifyIDBackendClient(backendUrl);
        this.gson = new Gson();
    }

    /**
     * While the stored ID is null, each call reads preferences again, so a device registered later
     * is still picked up; once a non-null value is cached it is never re-read.
     */
    private String getDeviceId() {
        if (lazyDeviceId == null) {
            lazyDeviceId = preferences.getString("id.unify.sdk.DEVICE_ID");
        }
        return lazyDeviceId;
    }

    /**
     * Throws only for 500, 502, 503 and 504, each with a fixed message; any other code, including
     * 4xx, returns normally and is left to the caller's own check.
     */
    private void validateResponseStatusCode(Response response) throws UnifyIDServiceException {
        final int statusCode = response.code();

        switch (statusCode) {
            case 500:
                String msg = "UnifyID service internal error";
                UnifyIDLogger.reportException(msg);
                throw new UnifyIDServiceException(statusCode, msg);
            case 502:
                msg = "Bad gateway";
                UnifyIDLogger.reportException(msg);
                throw new UnifyIDServiceException(statusCode, msg);
            case 503:
                msg = "Service not available";
                UnifyIDLogger.reportException(msg);
                throw new UnifyIDServiceException(statusCode, msg);
            case 504:
                msg = "Gateway time out";
                UnifyIDLogger.reportException(msg);
                throw new UnifyIDServiceException(statusCode, msg);
        }
    }

    private boolean clientRegistered() {
        return getDeviceId() != null;
    }

    boolean hasToken() {
        return authToken != null;
    }

    AuthToken getAuthToken() {
        return authToken;
    }

    /**
     * Submits the call and blocks until it finishes. An IOException thrown inside the call is
     * rethrown unchanged, so subclasses such as UnknownHostException keep their type for callers
     * that catch them; any other failure is wrapped in a new IOException.
     */
    private <T> T runOnNetworkThread(final Callable<T> callable) throws IOException {
        try {
            return networkThread.submit(callable).get();
        } catch (InterruptedException e) {
            UnifyIDLogger.reportException(e, "Network thread is interrupted");
            // The interrupt flag is restored, so callers can still see the interruption.
            Thread.currentThread().interrupt();
            // The interruption reaches the caller as a plain IOException with no message or cause.
            throw new IOException();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof IOException) {
                throw (IOException) cause;
            } else {
                throw new IOException(e);
            }
        }
    }

    /**
     * Renews first when there is no token or it has expired. If the client is not registered,
     * renewToken gets no token, and that is thrown as a service error.
     */
    private String makeHeaderToken() throws IOException, UnifyIDServiceException {
        // Example: with no token, shouldRenewToken is true and renewToken runs; if it returns
        // false the call fails here, otherwise a token "abc" yields the header "Bearer abc".
        // Exceptions thrown inside renewToken pass straight through.
        if (shouldRenewToken() && !renewToken()) {
            throw new UnifyIDServiceException("No access token: the client is not registered");
        }
        return String.format("Bearer %s", authToken.getToken());
    }
    ConfigProto.ClientConfig getClientConfig(final String customerId) throws IOException,
            UnifyIDServiceException {
        // The header is built here, before submitting, because makeHeaderToken may call
        // renewToken, which itself submits to the same single network thread; building it inside
        // the callable would leave that thread waiting on its own queued task.
        final String authHeader = makeHeaderToken();
        final Response<Map<String, Object>> response = runOnNetworkThread(
                new Callable<Response<Map<String, Object>>>() {
                    @Override
                    public Response<Map<String, Object>> call() throws Exception {
                        return unifyIDBackendClient.getClientConfig(
                                authHeader, customerId, getDeviceId());
                    }
                });

        int statusCode = response.code();
        // Gson turns the decoded map back into JSON text so protobuf's JsonFormat can fill the
        // reply builder; unknown fields are skipped instead of failing the parse.
        final String tmpJsonStr = gson.toJson(response.body());
        ConfigServiceProto.GetConfigReply.Builder builder =
                ConfigServiceProto.GetConfigReply.newBuilder();
        // An error status comes with a null body, which has nothing to parse.
        if (response.body() != null) {
            JsonFormat.parser().ignoringUnknownFields().merge(tmpJsonStr, builder);
        }
        ConfigServiceProto.GetConfigReply reply = builder.build();

        if (response.body() == null) {
            String msg = String.format(
                    "Failed to get client configuration, body is null, status: %s", statusCode);
            UnifyIDLogger.reportException(msg);
            throw new UnifyIDServiceException(statusCode, msg);
        }

        // Both 200 and 202 count as success. Otherwise the message quotes the reply's error text
        // when the reply has one, and the whole reply when it does not; e.g. a 403 carrying an
        // error gives "status code: 403, error: <its message>".
        if (statusCode != 200 && statusCode != 202) {
            String msg = String.format(
                    "Failed to get client configuration. ( status code: %s; response: %s; )",
                    statusCode, reply.toString());
            if (reply.hasError()) {
                msg = String.format(
                        "Failed to get client configuration, status code: %s, error: %s",
                        statusCode, reply.getError().getMessage());
            }
            UnifyIDLogger.reportException(msg);
            throw new UnifyIDServiceException(statusCode, msg);
        }

        return reply.getConfig();
    }

    /**
     * Registers the client with no bearer header, since tokens can only be fetched once a device
     * ID exists. The customer ID comes from preferences, and the returned client ID is handed back
     * without being stored here.
     */
    String createUser(final String customerUserId, final byte[] publicKey, final byte[] privateKey) throws
            IOException, UnifyIDServiceException {
        final String customerId = preferences.getString("id.unify.sdk.CUSTOMER_ID");

        final Response<Map<String, Object>> response = runOnNetworkThread(
                new Callable<Response<Map<String, Object>>>() {
                    @Override
                    public Response<Map<String, Object>> call() throws Exception {
                        return unifyIDBackendClient.registerClient(customerUserId, publicKey, privateKey,
                                customerId);
                    }
                });

        int statusCode = response.code();
        String tmpJsonStr = this.gson.toJson(response.body());
        UserServiceProto.RegisterClientReply.Builder builder =
                UserServiceProto.RegisterClientReply.newBuilder();
        if (response.body() != null) {
            JsonFormat.parser().ignoringUnknownFields().merge(tmpJsonStr, builder);
        }
        UserServiceProto.RegisterClientReply reply = builder.build();

        if (response.body() == null) {
            String msg = String.format(
                    "Failed to register client, body is null, status: %s", statusCode);
            UnifyIDLogger.reportException(msg);
            throw new UnifyIDServiceException(statusCode, msg);
        }

        if (statusCode != 200 && statusCode != 202) {
            String msg = String.format(
                    "Failed to register client. ( status code: %s; response: %s; )",
                    statusCode, reply.toString());
            if (reply.hasError()) {
                msg = String.format("Failed to register client, status code: %s, error: %s",
                        statusCode, reply.getError().getMessage());
            }
            UnifyIDLogger.reportException(msg);
            throw new UnifyIDServiceException(statusCode, msg);
        }

        return reply.getClientId();
    }

    /**
     * Needs no token. Unlike the other replies, only status 200 is accepted, and the key is read
     * straight from the map under "publicKey" without protobuf parsing.
     */
    String getServerPublicKey() throws UnifyIDServiceException, IOException {
        Response<Map<String, Object>> response = runOnNetworkThread(
                new Callable<Response<Map<String, Object>>>() {
                    @Override
                    public Response<Map<String, Object>> call() throws Exception {
                        return unifyIDBackendClient.getServerPublicKey();
                    }
                });
        int statusCode = response.code();

        if (statusCode != 200 || response.body() == null) {
            String msg = String.format(
                    "Failed to get server public key. ( status code: %s; response body: %s; )",
                    statusCode, response.body());
            UnifyIDLogger.reportException(msg);
            throw new UnifyIDServiceException(statusCode, msg);
        }

        String serverPublicKey = (String) response.body().get("publicKey");
        String msg = String.format("Missing server public key in UnifyID service response. " +
                            "( status code: %s; response body: %s; )", statusCode, response.body());
        // A 200 reply whose map lacks the key still fails, with a service exception that carries
        // no status code.
        assertResponseValueNotNull(serverPublicKey, msg);

        return serverPublicKey;
    }

    /*
    This posts an update of the SDK state to the UnifyID backend server. Inputs is a list of
    filenames which the SDK has written.
    */
    void notifyBackendOfNewFiles(final List<String> filenames) throws IOException, UnifyIDServiceException {
        UnifyIDLogger.safeLog(TAG, "Notifying backend with " + filenames);
        final String authHeader = makeHeaderToken();
        Response<Object> response = runOnNetworkThread(new Callable<Response<Object>>() {
            @Override
            public Response<Object> call() throws Exception {
                return unifyIDBackendClient.notifyWithNewFiles(
                        authHeader, getDeviceId(), filenames);
            }
        });
        // 5xx codes fail here first with fixed messages; any other code but 200, including 202,
        // then fails below with the device ID, file names and body in the message.
        validateResponseStatusCode(response);
        int responseStatusCode = response.code();
        if (responseStatusCode != 200) {
            String msg = String.format("Failed to notify backend with new files. ( status code: %s; " +
                            "device ID: %s; files: %s; response body: %s; )", responseStatusCode,
                    getDeviceId(), filenames, response.body());
            UnifyIDLogger.reportException(msg);
            throw new UnifyIDServiceException(responseStatusCode, msg);
        }
        UnifyIDLogger.safeLog(TAG, "AuthenticationBackend informed about files: " + filenames);
    }

    /*
     * @return the score from the master oracle, or null if it could not be fetched.
     */
    @Nullable
    MasterOracleScore getScoreFromMasterOracle(final String userId) {
        // No exception leaves this method; every failure ends in a null return, so callers only
        // need a null check.
        Response<MasterOracleScore> response;
        MasterOracleScore toReturn = null;
        try {
            final String authHeader = makeHeaderToken();
            response = runOnNetworkThread(new Callable<Response<MasterOracleScore>>() {
                @Override
                public Response<MasterOracleScore> call() throws Exception {
                    return unifyIDBackendClient.getMasterOracleScore(
                            authHeader, userId, getDeviceId());
                }
            });
        } catch (UnknownHostException | SocketTimeoutException e) {
            // Unreachable hosts and timeouts keep their own types through runOnNetworkThread and
            // are only logged locally; any other failure, including a missing token from
            // makeHeaderToken, is reported.
            UnifyIDLogger.safeLog(TAG, e.getMessage());
            return toReturn;
        } catch (Exception e) {
            UnifyIDLogger.reportException(e, "Failed to get score from oracle");
            return toReturn;
        }

        if (response == null) {
            UnifyIDLogger.reportInfo(String.format(
                    "Failed to get a response from getScoreFromMaster for device_id = %s",
                    getDeviceId()));
            return toReturn;
        }

        int httpStatusCode = response.code();
        // On 200 the body is returned as is, and it may still be null; any other status is logged
        // and yields null.
        if (httpStatusCode == 200) {
            if (response.body() != null) {
                UnifyIDLogger.safeLog(TAG, "GOT A SCORE: " + response.body().toString());
            }
            toReturn = response.body();
        } else {
            String msg = String.format("Failed to get score from master oracle. ( status code: %s; " +
                    "device_id: %s; body: %s )", httpStatusCode, getDeviceId(), response.body());
            UnifyIDLogger.safeLog(TAG, msg);
        }

        return toReturn;
    }

    /**
     * @return true if the token is generated, renewed or available
     */
    boolean renewToken() throws IOException, UnifyIDServiceException {
        // An unregistered client returns false and a valid cached token returns true, both without
        // any request. Otherwise a new token is requested, and every failure is thrown rather than
        // returned as false.
        if (!clientRegistered()) {
            return false;
        }
        // This is the case of the AuthToken already available and valid
        if (hasToken() && authToken.isValid()) {
            return true;
        }

        // These values are read fresh on each renewal rather than through the lazy device ID
        // cache; the private key is stored Base64-encoded and decoded here.
        final String clientId = preferences.getString("id.unify.sdk.DEVICE_ID");
        final String customerId = preferences.getString("id.unify.sdk.CUSTOMER_ID");
        final String customerUserId = preferences.getString("id.unify.sdk.USER_ID");
        final byte[] clientPrivateKey =
                preferences.getBase64DecodedData("id.unify.sdk.PRIVATE_KEY");

        final Response<Map<String, Object>> response = runOnNetworkThread(
                new Callable<Response<Map<String, Object>>>() {
                    @Override
                    public Response<Map<String, Object>> call() throws Exception {
                        return unifyIDBackendClient.postToken(
                                clientId, customerId, customerUserId, clientPrivateKey);
                    }
                });

        int statusCode = response.code();
        final String jsonReply = gson.toJson(response.body());
        UserServiceProto.GetClientAccessTokenReply.Builder builder =
                UserServiceProto.GetClientAccessTokenReply.newBuilder();
        if (response.body() != null) {
            JsonFormat.parser().ignoringUnknownFields().merge(jsonReply, builder);
        }
        UserServiceProto.GetClientAccessTokenReply reply = builder.build();

        if (response.body() == null) {
            String msg = String.format(
                    "Failed to renew token, reply message is null, status: %s", statusCode);
            UnifyIDLogger.reportException(msg);
            throw new UnifyIDServiceException(statusCode, msg);
        }

        // Success again means 200 or 202.
        if (statusCode != 200 && statusCode != 202) {
            String msg = String.format(
                    "Failed to renew token. ( status code: %s; response reply: %s; )",
                    statusCode, reply.toString());
            if (reply.hasError()) {
                msg = String.format("Failed to renew token, status code: %s, error: %s",
                        statusCode, reply.getError().getMessage());
            }
            UnifyIDLogger.reportException(msg);
            throw new UnifyIDServiceException(statusCode, msg);
        }

        // The token is replaced only after a successful reply; if anything above throws, the
        // previous authToken stays as it was.
        authToken = new AuthToken(reply.getToken(), reply.getExpires());
        return true;
    }

    /**
     * True exactly when renewToken would go past its cached-token check.
     */
    boolean shouldRenewToken() {
        return !hasToken() || !authToken.isValid();
    }

    /**
     * Used for values read out of a reply; the thrown exception has no status code, unlike the
     * ones from the status checks.
     */
    private void assertResponseValueNotNull(Object value, String msg) throws
            UnifyIDServiceException {
        if (value == null) {
            UnifyIDLogger.reportException(msg);
            throw new UnifyIDServiceException(msg);
        }
    }
}
