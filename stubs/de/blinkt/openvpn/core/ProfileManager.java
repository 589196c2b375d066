// Stand-in for the OpenVPN engine (de.blinkt.openvpn.core): the saved VPN profiles, one file each in the app's
// files directory, and the profile last connected.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obvania.secure.free.vpn.proxy.unblock.hotspot.VpnProfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class ProfileManager {
    private static final String TAG = "ProfileManager";
    private static final String PREFS = "VPNList";
    private static final String LAST_CONNECTED = "lastConnectedProfile";
    private static final String SUFFIX = ".vp";

    private final File dir;
    private final HashMap<String, VpnProfile> profiles = new HashMap<>();

    private ProfileManager(Context context) {
        dir = context.getFilesDir();
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.getName().endsWith(SUFFIX)) {
                continue;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                VpnProfile profile = (VpnProfile) in.readObject();
                profiles.put(profile.getUUIDString(), profile);
            } catch (IOException | ClassNotFoundException e) {
                Log.e(TAG, "cannot read profile " + file.getName(), e);
            }
        }
    }

    /** @return the profiles saved for this context, read afresh */
    public static ProfileManager getInstance(Context context) {
        // In this stub each call builds a new manager and rereads every saved file, whereas the
        // OpenVPN engine keeps one shared instance, so a profile given to addProfile but never
        // saved is gone at the next getInstance.
        return new ProfileManager(context);
    }

    public static VpnProfile get(Context context, String profileUuid) {
        return getInstance(context).profiles.get(profileUuid);
    }

    public VpnProfile getProfileByName(String name) {
        for (VpnProfile profile : profiles.values()) {
            if (profile.getName().equals(name)) {
                return profile;
            }
        }
        return null;
    }

    public void addProfile(VpnProfile profile) {
        profiles.put(profile.getUUIDString(), profile);
    }

    public void saveProfile(VpnProfile profile) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(dir, profile.getUUIDString() + SUFFIX)))) {
            out.writeObject(profile);
        }
    }

    static void setConnectedVpnProfile(Context context, VpnProfile profile) {
        prefs(context).edit().putString(LAST_CONNECTED, profile.getUUIDString()).apply();
    }

    public static void setConntectedVpnProfileDisconnected(Context context) {
        prefs(context).edit().remove(LAST_CONNECTED).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
