package id.unify.sdk;

import android.content.Context;

/**
 * Gives the service side the client values that the app side stored in {@link Preferences}.
 */
final class ClientDataProvider {
    private ClientDataProvider() {
    }

    /**
     * Must run before any getter, so that {@link Preferences#getInstance()} has its Context.
     */
    static void init(Context context) {
        Preferences.getInstance(context);
    }

    /**
     * @return the client id given by the server at registration, or null before registration
     */
    static String getDeviceId() {
        return Preferences.getInstance().getString(Preferences.DEVICE_ID);
    }

    /**
     * @return the server URL from the API key, or null when none is stored
     */
    static String getServerUrl() {
        return Preferences.getInstance().getString(Preferences.SERVER_URL);
    }

    /**
     * @return the customer id from the API key, or null when none is stored
     */
    static String getCustomerId() {
        return Preferences.getInstance().getString(Preferences.CUSTOMER_ID);
    }
}
