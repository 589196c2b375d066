package id.unify.sdk;

import android.util.Base64;

import java.io.IOException;

/**
 * This class provides supporting function to register a user to the authentication back-end
 * server.
 */
class RegistrationHelper {
    private static final String TAG = RegistrationHelper.class.getSimpleName();
    private PreferenceInterface preferences;
    private SodiumWrapper sodiumWrapper;

    private AuthenticationBackend authenticationBackend;

    RegistrationHelper(AuthenticationBackend authenticationBackend) {
        this.authenticationBackend = authenticationBackend;
        preferences = Preferences.getInstance();
        sodiumWrapper = new SodiumWrapper();
    }

    byte[] getServerPublicKey() throws UnifyIDServiceException, IOException {
        String serverPublicKeyString = authenticationBackend.getServerPublicKey();
        // The key string is stored as received before decoding, so a value that fails to decode is
        // still persisted.
        preferences.putString(Preferences.SERVER_PUBLIC_KEY, serverPublicKeyString);
        return Base64.decode(serverPublicKeyString, Base64.DEFAULT);
    }

    /**
     * Create the user associated with developer-provided user ID on the server
     *
     * @param providedUserId user ID provided by developer
     * @return the ID of the created user and its signing secret key
     * @throws IOException
     * @throws UnifyIDServiceException
     */
    UserCreatedResponse create(String providedUserId) throws IOException, UnifyIDServiceException {
        // Checked before any key generation so nothing is written to preferences for a missing ID.
        if (providedUserId == null) {
            throw new IllegalStateException("providedUserId field is missing, did you call ::" +
                    "saveProvidedUserId(String) before?");
        }
        // Create our public/private library key pair and get the public key bytes.
        byte[][] signingKeyPair = sodiumWrapper.makeSigningKeyPair();
        // Index 0 holds the public key and index 1 the secret key.
        byte[] publicKey = signingKeyPair[0];
        byte[] secretKey = signingKeyPair[1];
        // Store key pair before registering server side.
        preferences.putBase64EncodedData(Preferences.CLIENT_PRIVATE_KEY, secretKey);
        preferences.putBase64EncodedData(Preferences.CLIENT_PUBLIC_KEY, publicKey);

        UserCreatedResponse response = new UserCreatedResponse();
        response.signingKey = secretKey;
        try {
            response.id = authenticationBackend.createUser(providedUserId, publicKey, secretKey);
        } catch (IOException | UnifyIDServiceException e) {
            // remove the just saved key pair from the phone
            preferences.remove(Preferences.CLIENT_PRIVATE_KEY);
            preferences.remove(Preferences.CLIENT_PUBLIC_KEY);
            throw e;
        }

        return response;
    }


    /**
     * Holds the server-assigned user ID and the secret signing key generated for it.
     */
    static class UserCreatedResponse {
        String id;
        byte[] signingKey;
    }
}
