// Stand-in for the OpenVPN engine (de.blinkt.openvpn.core): control of a running tunnel.
package de.blinkt.openvpn.core;

public interface OpenVPNManagement {

    /** @return whether a tunnel was running and is now stopped */
    boolean stopVPN();
}
