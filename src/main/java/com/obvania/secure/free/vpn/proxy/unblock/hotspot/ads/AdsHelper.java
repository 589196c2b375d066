/*
 * Static helpers that build AlertDialogs and Intents on the given Activity. shareDialog leads to
 * shareApp's chooser, and showRateDialog opens the app's store listing. showUseradDialog points to
 * PurchaseActivity unless Prefs already records the remove-ads purchase. In all three dialogs the
 * negative button has no listener, so it only dismisses the dialog.
 */
package com.obvania.secure.free.vpn.proxy.unblock.hotspot.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obvania.secure.free.vpn.proxy.unblock.hotspot.R;

/**
 * Share and rate prompts, the share sheet and the dialog about ads.
 */
public class AdsHelper {
    /**
     * Web store address prefix; the running package name is appended, so the link follows the
     * installed app's id.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /** Opens the share sheet with a link to the app's store page. */
    public static void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // share_text is formatted with two arguments: the app name and the store link.
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text,
                activity.getString(R.string.app_name), STORE_PAGE + activity.getPackageName()));
        // createChooser makes the system show the picker every time instead of going straight to a
        // default app.
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share)));
    }

    /** Asks the user to share the app. */
    public static void shareDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.share_dialog_message, activity.getString(R.string.app_name)))
                .setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        shareApp(activity);
                    }
                })
                .setNegativeButton(R.string.later, null)
                .show();
    }

    /** Asks the user to rate the app in the store. */
    public static void showRateDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.rate_dialog_message, activity.getString(R.string.app_name)))
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Tries the market: scheme first, which only an installed store app
                            // can handle.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            // With no app for market: links, startActivity throws
                            // ActivityNotFoundException, and the same listing opens as a web page
                            // instead.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(STORE_PAGE + activity.getPackageName())));
                        }
                    }
                })
                .setNegativeButton(R.string.later, null)
                .show();
    }

    /** Tells the user the app is paid for by ads, and offers to remove them. */
    public static void showUseradDialog(final Activity activity) {
        // Once the remove-ads SKU is recorded as bought, the method returns without showing any
        // dialog.
        if (Prefs.with(activity).getPurchase(PurchaseActivity.SKU_REMOVE_ADS)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.userad_message, activity.getString(R.string.app_name)))
                .setPositiveButton(R.string.remove_ads, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the purchase screen; a paid purchase there sets the flag checked
                        // above.
                        activity.startActivity(new Intent(activity, PurchaseActivity.class));
                    }
                })
                .setNegativeButton(R.string.ok, null)
                .show();
    }
}
