/*
 * Runs without a screen: it takes the Uri from its starting Intent, reads that OpenVPN config out
 * of the app's assets into a VpnProfile, and adds and saves the profile through ProfileManager. It
 * then reports RESULT_OK, or RESULT_CANCELED on an IOException, and finishes.
 */
package com.obvania.secure.free.vpn.proxy.unblock.hotspot;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import de.blinkt.openvpn.core.ProfileManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Imports an OpenVPN config (a file:///android_asset/ Uri) as a VPN profile named after the file.
 */
public class ConfigConverter extends Activity {
    private static final String TAG = "ConfigConverter";
    private static final String ASSET_PREFIX = "/android_asset/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        try {
            // readProfile throws IOException both for a Uri it rejects and for a missing or
            // unreadable asset, so both cases end in the catch below.
            VpnProfile profile = readProfile(uri);
            ProfileManager profileManager = ProfileManager.getInstance(this);
            profileManager.addProfile(profile);
            profileManager.saveProfile(profile);
            Log.i(TAG, "imported profile " + profile.getName());
            setResult(RESULT_OK);
        } catch (IOException e) {
            Log.e(TAG, "cannot import " + uri, e);
            setResult(RESULT_CANCELED);
        }
        // Runs after a success and after an IOException alike, so the caller gets its result as
        // soon as the activity closes.
        finish();
    }

    private VpnProfile readProfile(Uri uri) throws IOException {
        String path = uri == null ? null : uri.getPath();
        // path is null whenever uri is null, so the short-circuit keeps getScheme from being
        // called on null; only file Uris under /android_asset/ get past this check.
        if (path == null || !"file".equals(uri.getScheme()) || !path.startsWith(ASSET_PREFIX)) {
            throw new IOException("not an asset: " + uri);
        }
        String name = uri.getLastPathSegment();
        if (name.endsWith(".ovpn")) {
            name = name.substring(0, name.length() - ".ovpn".length());
        }
        VpnProfile profile = new VpnProfile(name);
        StringBuilder config = new StringBuilder();
        try (InputStream in = getAssets().open(path.substring(ASSET_PREFIX.length()));
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                config.append(line).append('\n');
                // Splitting a trimmed line yields at least one element (an empty line gives one
                // empty string), so words[0] cannot go out of bounds. A line "remote host 443"
                // sets server "host" and port "443". A later remote line overwrites an earlier
                // one, and a remote line with no port keeps the port already set, "1194" by
                // default.
                String[] words = line.trim().split("\\s+");
                if (words[0].equals("remote") && words.length >= 2) {
                    profile.mServerName = words[1];
                    if (words.length >= 3) {
                        profile.mServerPort = words[2];
                    }
                }
            }
        }
        profile.mConfig = config.toString();
        return profile;
    }
}
