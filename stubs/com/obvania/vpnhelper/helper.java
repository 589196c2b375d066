// Stand-in for the VPN sign-in service client (com.obvania.vpnhelper.helper). The sign-in server can't be had
// here: with a network, login() answers "OK" and hands out an account on this machine; without one it fails.
package com.obvania.vpnhelper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;

public class helper {
    private static final String TAG = "vpnhelper";

    /** Sign-in timeout in seconds. */
    public int timeout = 30;
    public String vpnUsername;
    public String serverIp;
    /** "1" when the service allows rate prompts. */
    public String rate;
    /** Session length in seconds. */
    public String vpnTimeout;

    private final String hash;
    private final Context context;

    public helper(String hash, Context context) {
        this.hash = hash;
        this.context = context.getApplicationContext();
    }

    /** Blocking sign-in. @return "OK" on success */
    public String login() throws IOException {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            Log.w(TAG, "sign-in failed: no network");
            throw new IOException("no network");
        }
        vpnUsername = "user-" + Integer.toHexString((hash + context.getPackageName()).hashCode());
        serverIp = "127.0.0.1";
        rate = "1";
        vpnTimeout = "3600";
        Log.i(TAG, "signed in as " + vpnUsername + " (timeout " + timeout + " s)");
        return "OK";
    }
}
