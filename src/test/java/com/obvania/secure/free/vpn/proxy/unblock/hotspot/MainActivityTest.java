/*
 * Drives MainActivity end to end under Robolectric on the device that AppScreen.prepareDevice sets
 * up before each test. It checks what a user would meet: status text, the app grid, dialogs,
 * notifications, started intents and log lines. Each test starts a fresh activity through
 * AppScreen.start and acts on views with performClick or direct listener calls. It then idles or
 * polls the main looper before asserting. notificationText and logged read state the screen does
 * not show, and ALWAYS is assigned to the activity's rn field to force its prompt branches.
 */
package com.obvania.secure.free.vpn.proxy.unblock.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.android.vending.billing.InAppBilling;
import com.obvania.secure.free.vpn.proxy.unblock.hotspot.ads.Prefs;
import com.obvania.secure.free.vpn.proxy.unblock.hotspot.ads.PurchaseActivity;
import com.obvania.secure.free.vpn.proxy.unblock.hotspot.models.AppGridItem;

import de.blinkt.openvpn.core.ProfileManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Makes every random draw succeed. */
    private static final Random ALWAYS = new Random() {
        @Override
        public int nextInt(int bound) {
            return 0;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test sees the same installed apps and bindable VPN
        // service.
        AppScreen.prepareDevice();
    }

    /**
     * Expects a posted notification with this id that carries EXTRA_TEXT; otherwise this throws
     * NullPointerException rather than failing an assertion.
     */
    private static String notificationText(NotificationManager nm, int id) {
        Notification notification = shadowOf(nm).getNotification(id);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * True when any message logged under tag contains text as a substring.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startShowsTouchToConnectAndTheGridAndSignsIn() {
        MainActivity activity = AppScreen.start();

        assertEquals("Touch to connect", AppScreen.status(activity));
        // News and Notes are installed but absent: the starting grid holds the Add App entry,
        // Chrome and WhatsApp.
        assertEquals(Arrays.asList("Add App", "Chrome", "WhatsApp"), AppScreen.grid(activity));
        // getGlobalVisibleRect is true only when part of the view is on screen, which the layout
        // pass in setup makes checkable.
        assertTrue(activity.findViewById(R.id.ivConnectDisconnect).getGlobalVisibleRect(new Rect()));
        // the sign-in answered OK: the session timeout it gave is kept
        assertEquals("3600", app.getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE).getString("timeout", null));
    }

    @Test
    public void threeFailedSignInsShowTheServerConnectionDialog() throws Exception {
        // A null active network makes the device look offline, so the sign-in attempts fail.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppScreen.start();

        String failed = app.getString(R.string.app_name) + ": " + app.getString(R.string.server_connection_fail_messagae);
        // Checked right after start: the dialog is not up yet, so it appears only after further
        // failed attempts.
        assertFalse(AppScreen.dialogs().contains(failed));
        // Polled for up to about 15 seconds while the attempts keep failing.
        AppScreen.waitFor(() -> AppScreen.dialogs().contains(failed));
    }

    @Test
    public void firstRunImportsTheProfileFromTheAsset() {
        // Nothing named "vpn" exists before the first start.
        assertNull(ProfileManager.getInstance(app).getProfileByName("vpn"));
        AppScreen.start();

        VpnProfile profile = ProfileManager.getInstance(app).getProfileByName("vpn");
        assertEquals("vpn.example.invalid", profile.mServerName);
        assertEquals("443", profile.mServerPort);
        // A result of no_error_found means the imported profile passes the app's own validation.
        assertEquals(R.string.no_error_found, profile.checkProfile(app));
        // a later run finds it and imports nothing
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        // null shows that no ConfigConverter, or any other activity, was started on this run.
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void tapConnectsAndTapAgainDisconnects() throws Exception {
        MainActivity activity = AppScreen.start();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        View button = activity.findViewById(R.id.ivConnectDisconnect);

        // The first tap only asks for VPN consent; the status reads "Connecting…" until the result
        // comes back.
        button.performClick();
        assertEquals("Connecting…", AppScreen.status(activity));
        // the user allows the VPN
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null);
        // The connection completes asynchronously, so the status is polled rather than checked
        // once.
        AppScreen.waitFor(() -> AppScreen.status(activity).equals("Touch to disconnect"));
        // Notification id 1 carries the connection state text, which changes again on disconnect.
        assertEquals("Your connection is secure", notificationText(nm, 1));

        button.performClick();
        // One idle is enough here because the disconnect updates are already on the main looper.
        AppScreen.idle();
        assertEquals("Touch to connect", AppScreen.status(activity));
        assertEquals("Tap to secure your connection", notificationText(nm, 1));
        assertTrue(logged("VpnStatus", "LEVEL_NOTCONNECTED: Disconnected"));
    }

    @Test
    public void aProfileWithoutServerShowsTheConfigErrorAndCloses() throws Exception {
        // A profile with only a name has no server, which checkProfile reports as
        // no_server_defined.
        VpnProfile broken = new VpnProfile("vpn");
        ProfileManager profiles = ProfileManager.getInstance(app);
        profiles.addProfile(broken);
        // Saved under "vpn", so start finds an existing profile and imports nothing; this broken
        // profile is the one used.
        profiles.saveProfile(broken);
        MainActivity activity = AppScreen.start();

        activity.findViewById(R.id.ivConnectDisconnect).performClick();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.config_error_found), shadowOf(error).getTitle().toString());
        assertEquals(app.getString(R.string.no_server_defined), shadowOf(error).getMessage().toString());
        // The positive button finishes the activity; idle lets the finish go through.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreen.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gridLaunchesAppsAddsThemAndRemovesThemOnLongPress() {
        MainActivity activity = AppScreen.start();
        GridView grid = activity.findViewById(R.id.gvAppsList);

        // Position 1 is Chrome because position 0 is the Add App entry; a tap launches that app's
        // launcher activity.
        grid.performItemClick(null, 1, 1);
        assertEquals("com.android.chrome", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // Position 0 opens a dialog listing the apps that can be added.
        grid.performItemClick(null, 0, 0);
        AppScreen.idle();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter offered = (ListAdapter) shadowOf(add).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < offered.getCount(); i++) {
            names.add(((AppGridItem) offered.getItem(i)).getName());
        }
        assertTrue(names.contains("News"));
        // Chrome is already in the grid, and Notes, installed without INTERNET, is not offered
        // either.
        assertFalse(names.contains("Chrome") || names.contains("Notes"));
        shadowOf(add).clickOnItem(names.indexOf("News"));
        // News lands between Chrome and WhatsApp, so the list stays sorted by name after the Add
        // App entry.
        assertEquals(Arrays.asList("Add App", "Chrome", "News", "WhatsApp"), AppScreen.grid(activity));

        // The listener is called directly with position 2, which is News now. The confirm dialog
        // is a support-library AlertDialog, so it is found through ShadowDialog, not
        // ShadowAlertDialog.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 2, 2);
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove News from the list?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreen.idle();
        assertEquals(Arrays.asList("Add App", "Chrome", "WhatsApp"), AppScreen.grid(activity));
    }

    @Test
    public void shareOpensTheShareSheetAndLaterLaunchesMayPromptInsteadOfConnecting() {
        MainActivity first = AppScreen.start();
        first.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));

        // second launch: the share prompt
        MainActivity second = AppScreen.start();
        // rn and sharevsrate are set directly. ALWAYS makes the prompt draw hit, and sharevsrate
        // chooses the prompt: 0 for share, 1 for rate.
        second.rn = ALWAYS;
        second.sharevsrate = 0;
        second.findViewById(R.id.ivConnectDisconnect).performClick();
        assertTrue(AppScreen.dialogs().toString().contains("Share it with your friends"));
        // While a prompt shows, the tap does not connect, so the status stays at "Touch to
        // connect".
        assertEquals("Touch to connect", AppScreen.status(second));

        // the service allows rate prompts: the rate prompt
        MainActivity third = AppScreen.start();
        third.rn = ALWAYS;
        third.sharevsrate = 1;
        third.findViewById(R.id.ivConnectDisconnect).performClick();
        assertTrue(AppScreen.dialogs().toString().contains("Please rate it"));
        assertEquals("Touch to connect", AppScreen.status(third));
    }

    @Test
    public void removeAdsStaysUnpaidUntilTheStoreIsPaidThenTheIconHides() {
        MainActivity activity = AppScreen.start();
        activity.findViewById(R.id.ivRemoveAds).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), open.getComponent().getClassName());
        // PurchaseActivity is built from the very intent MainActivity started, so it gets the same
        // extras.
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, open).setup().get();

        // Before InAppBilling.setPaid, the store reports no purchase: the status reads
        // purchase_not_completed and remove_ads stays false in Prefs.
        purchase.findViewById(R.id.btnBuy).performClick();
        assertEquals(app.getString(R.string.purchase_not_completed),
                ((TextView) purchase.findViewById(R.id.tvPurchaseStatus)).getText().toString());
        assertFalse(Prefs.with(app).getPurchase("remove_ads"));
        // A fresh start reads the stored purchase flag, so the icon stays visible while unpaid.
        assertEquals(View.VISIBLE, AppScreen.start().findViewById(R.id.ivRemoveAds).getVisibility());

        // After setPaid, the next buy succeeds, the flag is stored, and the next start hides the
        // icon.
        InAppBilling.setPaid("remove_ads");
        purchase.findViewById(R.id.btnBuy).performClick();
        assertTrue(Prefs.with(app).getPurchase("remove_ads"));
        assertEquals(View.GONE, AppScreen.start().findViewById(R.id.ivRemoveAds).getVisibility());
    }

    @Test
    public void policyOpensThePolicyDialog() {
        MainActivity activity = AppScreen.start();
        activity.findViewById(R.id.policy).performClick();

        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Privacy & Policy", shadowOf(policy).getTitle().toString());
        // The dialog's custom view is a ViewGroup whose first child is the WebView. That WebView
        // loaded the policy page with this app's package name as a query parameter.
        WebView page = (WebView) ((ViewGroup) shadowOf(policy).getView()).getChildAt(0);
        assertEquals("https://www.mobiburn.com/#/policy?package_name=" + app.getPackageName(),
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void withAdsOnBannersAndDialogShowAndInterstitialsAreAsked() {
        MainActivity activity = AppScreen.start();
        // With no purchase made, every ad area is visible after start, llGetRingTones included.
        for (int id : new int[] {R.id.customBanner, R.id.adView, R.id.adViewAmazon, R.id.llGetRingTones}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertTrue(((ViewGroup) activity.findViewById(R.id.adViewAmazon)).getChildAt(0) instanceof AdLayout);
        // A dialog saying the app is free thanks to ads is showing right after start.
        assertTrue(AppScreen.dialogs().toString().contains("free thanks to ads"));

        activity.findViewById(R.id.ivConnectDisconnect).performClick();
        // The interstitial request is seen only through the log line it writes.
        assertTrue(logged("AdChain", "interstitial requested from Admob YOUR_ADMOB_INTERSTITIAL_ID"));
        // Back both requests another interstitial and finishes the activity.
        activity.onBackPressed();
        assertTrue(logged("Presage", "interstitial requested: YOUR_OGURY_AD_UNIT_ID"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchWithUrlOpensIt() {
        // A url extra makes start open that address with ACTION_VIEW.
        MainActivity activity = AppScreen.start(
                new Intent(app, MainActivity.class).putExtra("url", "https://example.com/offer"));

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/offer", view.getDataString());
    }

    @Test
    public void theAppsUnifyIdKeyIsRefusedAndTheAppGoesOn() {
        MainActivity activity = AppScreen.start();

        // The key is refused and only logged as "UnifyID not started". The activity keeps running
        // and shows its normal status.
        assertTrue(logged("UnifyIdUtils", "UnifyID not started"));
        assertFalse(activity.isFinishing());
        assertEquals("Touch to connect", AppScreen.status(activity));
    }
}
