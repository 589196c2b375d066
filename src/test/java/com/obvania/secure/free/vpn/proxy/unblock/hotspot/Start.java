package com.obvania.secure.free.vpn.proxy.unblock.hotspot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric and prints its screen: mvn -B -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // prepareDevice must come first, otherwise there are no apps and no VPN binding. The
        // output lists status, grid and dialogs.
        AppScreen.prepareDevice();
        System.out.println(AppScreen.describe(AppScreen.start()));
    }
}
