// Stand-in for the OpenVPN engine (de.blinkt.openvpn.core): the connection state, handed to every state listener.
package de.blinkt.openvpn.core;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {
    private static final String TAG = "VpnStatus";
    private static final CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<>();

    public enum ConnectionStatus {
        LEVEL_CONNECTED,
        LEVEL_CONNECTING,
        LEVEL_NOTCONNECTED,
        LEVEL_AUTH_FAILED,
        LEVEL_WAITING_FOR_USER_INPUT,
        UNKNOWN_LEVEL
    }

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);
    }

    /**
     * Unlike the OpenVPN engine, which hands a newly added listener the last state at once, this
     * stub tells it nothing until the next update.
     */
    public static void addStateListener(StateListener listener) {
        stateListeners.addIfAbsent(listener);
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void updateStateString(String state, String msg, int resId, ConnectionStatus level) {
        Log.i(TAG, state + " " + level + (msg.isEmpty() ? "" : ": " + msg));
        for (StateListener listener : stateListeners) {
            listener.updateState(state, msg, resId, level);
        }
    }

    /** @param resId an error message of the app's resources */
    public static void logError(int resId) {
        Log.e(TAG, "error, message resource 0x" + Integer.toHexString(resId));
    }
}
