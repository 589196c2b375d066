/*
 * Shows the offer and starts the billing flow for SKU_REMOVE_ADS when the buy button is tapped.
 * onPurchase handles the result: an unpaid result only updates the status text. A paid one records
 * the SKU in Prefs, which AdsHelper.showUseradDialog checks, and closes the screen.
 */
package com.obvania.secure.free.vpn.proxy.unblock.hotspot.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBilling;
import com.obvania.secure.free.vpn.proxy.unblock.hotspot.R;

/**
 * The remove-ads offer: a one-time purchase from the store, recorded in Prefs once paid.
 */
public class PurchaseActivity extends Activity {
    /**
     * Also the suffix of the Prefs key the purchase is stored under, so renaming it would stop
     * earlier purchases from being found.
     */
    public static final String SKU_REMOVE_ADS = "remove_ads";
    private static final String TAG = "PurchaseActivity";

    private TextView tvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        ((TextView) findViewById(R.id.tvPurchaseDescription)).setText(
                getString(R.string.remove_ads_description, getString(R.string.app_name)));
        // Looked up before the click listener is set, because onPurchase writes to it.
        tvStatus = findViewById(R.id.tvPurchaseStatus);
        findViewById(R.id.btnBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InAppBilling.purchase(PurchaseActivity.this, SKU_REMOVE_ADS, new InAppBilling.PurchaseListener() {
                    @Override
                    public void onPurchaseResult(String sku, boolean paid) {
                        onPurchase(sku, paid);
                    }
                });
            }
        });
    }

    private void onPurchase(String sku, boolean paid) {
        if (!paid) {
            Log.i(TAG, sku + " not paid");
            tvStatus.setText(R.string.purchase_not_completed);
            return;
        }
        // Records the sku the billing result reports, not the constant, so the stored key follows
        // the result.
        Prefs.with(this).setPurchase(sku, true);
        tvStatus.setText(R.string.purchase_completed);
        finish();
    }
}
