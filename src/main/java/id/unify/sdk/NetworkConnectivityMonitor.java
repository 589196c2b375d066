/*
 * Tracks whether the device has network access and whether that access is over Wi-Fi. The
 * constructor takes a first reading from ConnectivityManager, then registers a receiver for
 * connectivity-change broadcasts that overwrites the shared state on each broadcast, so close must
 * be called to unregister it. hasNetwork and hasWifi only read the stored state, which stays as
 * the constructor or the last broadcast left it.
 */
package id.unify.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

class NetworkConnectivityMonitor {
    private static final String TAG = NetworkConnectivityMonitor.class.getSimpleName();

    private NetworkConnectivityState currentNetworkConnectivityState =
            NetworkConnectivityState.UNKNOWN;
    private Context context;
    private ConnectivityManager connectivityManager;
    private WifiManager wifiManager;

    private BroadcastReceiver networkConnectivityReceiver;

    NetworkConnectivityMonitor(Context context) {
        this.context = context;
        connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);

        // The first reading only ever yields CONNECTED or NOT_CONNECTED, so hasWifi stays false
        // until the first connectivity broadcast arrives and checkWifi runs.
        refreshCurrentState();

        networkConnectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean noConnectivity = intent.getBooleanExtra(
                        ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                // A broadcast without the no-connectivity extra falls back to false and so counts
                // as CONNECTED.
                currentNetworkConnectivityState = noConnectivity ?
                        NetworkConnectivityState.NOT_CONNECTED :
                        NetworkConnectivityState.CONNECTED;

                if (currentNetworkConnectivityState != NetworkConnectivityState.CONNECTED) {
                    UnifyIDLogger.safeLog(TAG, "No network connection.");
                } else {
                    UnifyIDLogger.safeLog(TAG, "Have network connection.");
                    // checkWifi can only raise CONNECTED to CONNECTED_VIA_WIFI; when Wi-Fi is off
                    // or unassociated the state stays CONNECTED.
                    checkWifi();
                }
            }
        };

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkConnectivityReceiver, filter);
    }

    /**
     * Pairs with the registration in the constructor; unregistering a receiver that is not
     * registered makes the platform throw, so call this once.
     */
    void close() {
        context.unregisterReceiver(networkConnectivityReceiver);
    }


    NetworkConnectivityState getCurrentState() {
        return currentNetworkConnectivityState;
    }

    /**
     * Both connected states count, so a Wi-Fi connection also reports true here.
     */
    boolean hasNetwork() {
        return getCurrentState() == NetworkConnectivityState.CONNECTED ||
                getCurrentState() == NetworkConnectivityState.CONNECTED_VIA_WIFI;
    }

    boolean hasWifi() {
        return getCurrentState() == NetworkConnectivityState.CONNECTED_VIA_WIFI;
    }

    private void refreshCurrentState() {
        if (connectivityManager == null) {
            currentNetworkConnectivityState = NetworkConnectivityState.NOT_CONNECTED;
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting already counts as CONNECTED.
            boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
            currentNetworkConnectivityState = isConnected ?
                NetworkConnectivityState.CONNECTED :
                NetworkConnectivityState.NOT_CONNECTED;
        }
    }

    private void checkWifi() {
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // A network id of -1 means Wi-Fi is on but not associated with any network, in which
            // case the state is left as CONNECTED.
            if (wifiInfo.getNetworkId() != -1) {
                UnifyIDLogger.safeLog(TAG, "Have WIFI connection.");
                currentNetworkConnectivityState = NetworkConnectivityState.CONNECTED_VIA_WIFI;
            }
        }
    }
}
