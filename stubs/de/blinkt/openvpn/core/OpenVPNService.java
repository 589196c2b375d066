// Stand-in for the OpenVPN engine (de.blinkt.openvpn.core): the VpnService that holds the tunnel. No OpenVPN
// process runs here: a tunnel is up from VPNLaunchHelper.startOpenVpn until it is stopped.
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.IBinder;

public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";

    private static OpenVPNManagement management;
    private final IBinder binder = new LocalBinder();

    static synchronized void tunnelUp(final String server) {
        management = new OpenVPNManagement() {
            @Override
            public boolean stopVPN() {
                synchronized (OpenVPNService.class) {
                    if (management != this) {
                        return false;
                    }
                    management = null;
                }
                VpnStatus.updateStateString("NOPROCESS", "Disconnected from " + server, 0,
                        VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED);
                return true;
            }
        };
    }

    /** @return the running tunnel, or null when none runs */
    public OpenVPNManagement getManagement() {
        synchronized (OpenVPNService.class) {
            return management;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction())) {
            return binder;
        }
        return super.onBind(intent);
    }

    public class LocalBinder extends Binder {
        public OpenVPNService getService() {
            return OpenVPNService.this;
        }
    }
}
