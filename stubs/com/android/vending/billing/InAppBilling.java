// Stand-in for the store's in-app billing service. No store can be had here: every purchase answers unpaid.
// setPaid is for tests only; nothing in the app calls it.
package com.android.vending.billing;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class InAppBilling {
    private static final Set<String> paid = new HashSet<>();

    public interface PurchaseListener {
        void onPurchaseResult(String sku, boolean paid);
    }

    /** Asks the store to sell sku; the answer comes to the listener. */
    public static void purchase(Activity activity, String sku, PurchaseListener listener) {
        boolean isPaid = isPaid(sku);
        Log.i("InAppBilling", "purchase of " + sku + (isPaid ? ": paid" : ": not paid"));
        listener.onPurchaseResult(sku, isPaid);
    }

    private static synchronized boolean isPaid(String sku) {
        return paid.contains(sku);
    }

    /** For tests: the store has taken payment for sku. */
    public static synchronized void setPaid(String sku) {
        paid.add(sku);
    }
}
