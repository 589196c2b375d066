package com.obvania.secure.free.vpn.proxy.unblock.hotspot;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.UUID;

/**
 * A VPN profile: the OpenVPN client config it was imported from, with the server and the account it connects with.
 */
public class VpnProfile implements Serializable {
    /**
     * Changing this makes profiles serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A new profile gets a fresh id; deserialization restores the stored one instead.
     */
    private final UUID mUuid = UUID.randomUUID();
    private final String mName;
    /** The imported OpenVPN config text. */
    public String mConfig;
    public String mServerName;
    /**
     * Kept when the config's remote line gives no port.
     */
    public String mServerPort = "1194";
    public String mUsername;
    public String mPassword;
    public boolean mAntiDPI;

    public VpnProfile(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getUUIDString() {
        return mUuid.toString();
    }

    /**
     * @return R.string.no_error_found when the profile can be used, else the id of the error message
     */
    public int checkProfile(Context context) {
        // The server name must be non-empty and the port an integer from 1 to 65535; "0", "70000",
        // "abc" and null all give invalid_server_port.
        if (TextUtils.isEmpty(mServerName)) {
            return R.string.no_server_defined;
        }
        try {
            int port = Integer.parseInt(mServerPort);
            if (port < 1 || port > 65535) {
                return R.string.invalid_server_port;
            }
        } catch (NumberFormatException e) {
            return R.string.invalid_server_port;
        }
        return R.string.no_error_found;
    }
}
