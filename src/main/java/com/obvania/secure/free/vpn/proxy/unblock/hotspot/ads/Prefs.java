/*
 * Thin wrapper over one private SharedPreferences file, AdsPrefs, that holds a launch counter and
 * one bought-or-not flag for each SKU.
 */
package com.obvania.secure.free.vpn.proxy.unblock.hotspot.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings for ads: the launch count and the purchases made.
 */
public class Prefs {
    private static final String FILE = "AdsPrefs";
    private static final String LAUNCH_NUM = "launch_num";
    private static final String PURCHASE = "purchase_";

    private final SharedPreferences prefs;

    private Prefs(Context context) {
        // Uses the application context, so a wrapper made from an Activity does not keep that
        // Activity alive.
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    public long getLaunchNum() {
        return prefs.getLong(LAUNCH_NUM, 0);
    }

    /** Counts one more start of the app. */
    public void increaseLaunchNum() {
        // Reads the count and then writes it back plus one, and apply saves it asynchronously; the
        // first call stores 1.
        prefs.edit().putLong(LAUNCH_NUM, getLaunchNum() + 1).apply();
    }

    public boolean getPurchase(String sku) {
        // The key is the SKU with a purchase_ prefix, for example purchase_remove_ads; a SKU never
        // stored reads false.
        return prefs.getBoolean(PURCHASE + sku, false);
    }

    public void setPurchase(String sku, boolean purchased) {
        prefs.edit().putBoolean(PURCHASE + sku, purchased).apply();
    }
}
