// Stand-in for the OpenVPN engine (de.blinkt.openvpn.core): starts a profile. No OpenVPN process runs here: a
// profile with a server reports CONNECTING then CONNECTED; one without reports NOTCONNECTED.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.text.TextUtils;

import com.obvania.secure.free.vpn.proxy.unblock.hotspot.VpnProfile;

public class VPNLaunchHelper {

    public static void startOpenVpn(VpnProfile profile, Context context) {
        String server = profile.mServerName + ":" + profile.mServerPort;
        // Listeners hear each state at once, while the OpenVPN engine reports later.
        VpnStatus.updateStateString("CONNECTING", "Connecting to " + server, 0,
                VpnStatus.ConnectionStatus.LEVEL_CONNECTING);
        if (TextUtils.isEmpty(profile.mServerName)) {
            VpnStatus.updateStateString("NOPROCESS", "No server to connect to", 0,
                    VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED);
            return;
        }
        ProfileManager.setConnectedVpnProfile(context, profile);
        OpenVPNService.tunnelUp(server);
        VpnStatus.updateStateString("CONNECTED", "Connected to " + server, 0,
                VpnStatus.ConnectionStatus.LEVEL_CONNECTED);
    }
}
