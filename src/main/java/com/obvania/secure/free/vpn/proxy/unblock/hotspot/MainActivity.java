/*
 * Main screen of a VPN client that stores connection state as the "connected" and "connecting"
 * booleans in the MyPrefs preferences, draws the connect button and status from them, and updates
 * them from VPN state callbacks. A connect tap runs connectVpnButtonClick, login, startVPN and
 * launchVPN, which asks for the system VPN permission; onActivityResult then calls userLogin,
 * which fills the "vpn" profile from helper and starts the tunnel on a new thread. A LoginThread
 * started in onCreate runs helper.login in the background and retries with growing delays and
 * timeouts. The screen also keeps a grid of chosen apps as a package-name set in the same
 * preferences, which the user can add to or remove from. Banners, interstitials, a notification
 * reminder and share/rate prompts are switched by remote config values read in onCreate.
 */
package com.obvania.secure.free.vpn.proxy.unblock.hotspot;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adchain.AdChain;
import com.adchain.AdChainBuilder;
import com.adchain.AdmobAdHelper;
import com.adchain.AmazonAdHelper;
import com.adchain.adapters.AdmobAdAdapter;
import com.adchain.adapters.FacebookAdAdapter;
import com.adchain.adapters.FlurryAdAdapter;
import com.adchain.config.RemoteConfigHelper;
import com.adchain.toneshub.ToneshubHelper;
import com.adchain.view.CustomBanner;
import com.amazon.device.ads.AdLayout;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.mobiburn.Mobiburn;
import com.obvania.secure.free.vpn.proxy.unblock.hotspot.adapters.AppListAdapter;
import com.obvania.secure.free.vpn.proxy.unblock.hotspot.adapters.CustomGridViewAdapter;
import com.obvania.secure.free.vpn.proxy.unblock.hotspot.ads.AdConfigs;
import com.obvania.secure.free.vpn.proxy.unblock.hotspot.ads.AdsHelper;
import com.obvania.secure.free.vpn.proxy.unblock.hotspot.ads.Prefs;
import com.obvania.secure.free.vpn.proxy.unblock.hotspot.ads.PurchaseActivity;
import com.obvania.secure.free.vpn.proxy.unblock.hotspot.ads.RCUtils;
import com.obvania.secure.free.vpn.proxy.unblock.hotspot.models.AppGridItem;
import com.obvania.secure.free.vpn.proxy.unblock.hotspot.services.CheckRecentRun;
import com.obvania.secure.free.vpn.proxy.unblock.hotspot.util.UnifyIdUtils;
import com.obvania.vpnhelper.helper;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnStatus;

import io.fabric.sdk.android.Fabric;
import io.presage.Presage;
import io.presage.ads.PresageInterstitial;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

/**
 * Registered with VpnStatus while resumed so updateState receives connection level changes, and
 * bound to OpenVPNService in onResume so a connected tunnel can be stopped through its management
 * interface.
 */
public class MainActivity extends Activity implements VpnStatus.StateListener {
    public static final String PREFS = "PrefsFile";
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String EXTRA_KEY = "vpn.openvpn.shortcutProfileUUID";
    public static final String EXTRA_NAME = "vpn.openvpn.shortcutProfileName";
    public static final String EXTRA_HIDELOG = "vpn.openvpn.showNoLogWindow";
    /**
     * Request code for the system VPN permission screen; onActivityResult moves on to userLogin
     * when it returns OK.
     */
    private static final int START_VPN_PROFILE = 70;
    private static final int START_VPN_CONFIG = 92;
    /**
     * Request code passed to startActivityForResult when the bundled profile is imported by
     * ConfigConverter.
     */
    private static final int IMPORT_PROFILE = 231;
    public helper helper;
    /**
     * The MyPrefs file; holds "connected", "connecting", "firstconnected", "timeout" and the
     * "mAllowedAppsVpn" package set, and is shared by every state check in this class.
     */
    SharedPreferences sharedpreferences;
    SharedPreferences defaultPrefs;
    /**
     * Set by the ServiceConnection built in onResume and cleared on disconnect, pause and destroy;
     * it stays null until the bind completes, so every use checks it first.
     */
    protected OpenVPNService mService;
    private ServiceConnection mConnection;
    private VpnProfile mSelectedProfile;
    private ImageView mConnectButton;
    private ImageView ivInfo;
    private TextView tvInfo;
    private LinearLayout llMain;
    private VpnProfile vpnProfile;    // vpn profile for connection
    /**
     * Percent thresholds passed to getProb, overwritten in onCreate from remote config; the
     * connect button uses one or the other depending on sharevsrate.
     */
    private int shareProb = 5;
    private int rateProb = 5;
    /**
     * Cleared the first time a share or rate dialog is shown, so each activity instance shows at
     * most one of them.
     */
    private boolean sharerateEnable = true;
    private boolean alertDialogEnable = true;
    /**
     * Counts resumes since the last interstitial; showIntersAd also resets it, so a connect-tap ad
     * postpones the resume ad.
     */
    private long onResumeNum = 0;
    /**
     * Chooses which prompt the connect button may show: 0 for the share dialog, 1 for the rate
     * dialog; LoginThread can switch it to 1.
     */
    int sharevsrate = 0;
    private AdChain ad;
    private AdChain adOnResume;
    private CustomBanner customBanner;
    /**
     * Set once a su command exits with status 0, so the "chown system /dev/tun" step in launchVPN
     * runs only until it succeeds.
     */
    private boolean mCmfixed = false;
    /**
     * Number of failed login attempts; it scales both the retry delay in DelayedLoginExecuter and
     * helper.timeout in LoginThread.
     */
    private int try_count = 0;

    public boolean loginned = false;
    public boolean loginActive = true;
    /**
     * Once updateState sees a tunnel-open failure this is set, and updateScreen then leaves the
     * views as that handler drew them.
     */
    public boolean tapInterfaceFailed = false;

    AdLayout amazonBanner;
    /**
     * Guard around connectVpnButtonClick; the click handler sets it before the call and clears it
     * right after.
     */
    boolean mConnectButtonChecking = false;
    Random rn = new Random();
    private SharedPreferences settings = null;
    /**
     * Editor for PrefsFile created in saveNotificValuesToSharedPref; recordRunTime,
     * enableNotification and disableNotification write through it, so that method must run before
     * any of them.
     */
    private SharedPreferences.Editor editor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, otherwise the window
        // refuses it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_connect_main);
        overridePendingTransition(0, 0);

        Presage.getInstance().setContext(getBaseContext());
        Presage.getInstance().start();

        // Turns off HTTP keep-alive for URLConnection traffic in the whole process, so each
        // request opens a fresh connection.
        System.setProperty("http.keepAlive", "false");
        try {
            rn = new Random();
        } catch (Exception ex) {
        }

        //Remote config init
        RemoteConfigHelper.init(RCUtils.getDefaults(), false);
        boolean adsEnabled = RemoteConfigHelper.areAdsEnabled();

        Mobiburn.init(this, "YOUR_MOBIBURN_APP_ID");

        // Interstitial chain shown from connect taps through showIntersAd; step by step it tries
        // the adapters in the order they are added.
        ad = new AdChainBuilder(this)
                .withStepByStep(true)
                .add(AdmobAdAdapter.configureAndCreate("config_show_main_interstitial", "config_id_admob_interstitial_main"))
                .add(FlurryAdAdapter.checkAndCreate("config_show_main_interstitial", getString(R.string.flurry_m)))
                .build();

        // Separate single-adapter chain used only by showIntersAdOnResume.
        adOnResume = new AdChainBuilder(this)
                .withStepByStep(true)
                .add(FacebookAdAdapter.configureAndCreate("config_show_main_interstitial", "config_id_faceb_interstitial_main"))
                .build();


        // The share/rate switch and both percentages come from remote config; the casts narrow
        // long config values to int.
        sharerateEnable = RemoteConfigHelper.getConfigs().getBoolean("config_share_rate_enable");
        shareProb = (int) RemoteConfigHelper.getConfigs().getLong("config_share_rate_shareprob");
        rateProb = (int) RemoteConfigHelper.getConfigs().getLong("config_share_rate_rateprob");

        customBanner = findViewById(R.id.customBanner);
        customBanner.setVisibility(adsEnabled ? View.VISIBLE : View.GONE);
        customBanner.setAdListener(new CustomBanner.AdListener() {
            @Override
            public void onClick(String url) {
                Answers.getInstance().logCustom(new CustomEvent("bannerClick"));
            }
        });
        final View policy = findViewById(R.id.policy);
        policy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTerm();
            }
        });

        // Must run before anything writes through the editor field, since this call is what
        // creates it.
        saveNotificValuesToSharedPref();
        LinearLayout admobBannerContainer = findViewById(R.id.adView);
        LinearLayout amazonContainer = findViewById(R.id.adViewAmazon);
        Button toneshubButton = findViewById(R.id.llGetRingTones);

        AdmobAdHelper.configureAndLoadBanner(this, admobBannerContainer, "config_show_banner", "config_id_admob_banner");
        amazonBanner = AmazonAdHelper.checkAndLoadBanner(this, amazonContainer, "config_show_banner_amazon", getString(R.string.amazon_b));
        ToneshubHelper.checkAndBindToneshubButton(this, getString(R.string.toneshub_id), toneshubButton, "config_show_toneshub");

        // The ad containers, the ringtone button and the custom banner all follow the same remote
        // adsEnabled flag, while the remove-ads icon in loginScreen follows the purchase flag
        // instead.
        amazonContainer.setVisibility(adsEnabled ? View.VISIBLE : View.GONE);
        toneshubButton.setVisibility(adsEnabled ? View.VISIBLE : View.GONE);
        admobBannerContainer.setVisibility(adsEnabled ? View.VISIBLE : View.GONE);

        // The user ad dialog appears once per onCreate, and only when ads are enabled; the flag is
        // then cleared.
        alertDialogEnable = adsEnabled;
        if (alertDialogEnable == true) {
            AdsHelper.showUseradDialog(this);
            alertDialogEnable = false;
        }

        String inhash = "YOUR_HELPER_HASH";
        // helper and sharedpreferences are assigned before loginScreen and loadAppGrid because
        // LoginThread reads helper and both methods read and write the MyPrefs file.
        helper = new helper(inhash, this);
        sharedpreferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Raises the stored launch count, which getProb compares against 2 before any share or
        // rate prompt can appear.
        Prefs.with(this).increaseLaunchNum();

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Fabric.with(this, new Crashlytics());

        loginScreen();
        loadAppGrid();
        // A "url" extra in the launching intent, for example from a notification, is opened with
        // ACTION_VIEW after the screen is built.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("url")) {
            String url = getIntent().getExtras().getString("url");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
        UnifyIdUtils.setupUnifyID(this);
    }

    /**
     * Copies the notification text, ticker, title and day count from remote config into PrefsFile,
     * then records the notification switch and a run time.
     */
    private void saveNotificValuesToSharedPref() {
        settings = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        editor = settings.edit();

        editor.putString("content", RemoteConfigHelper.getConfigs().getString("notif_content")).apply();
        editor.putString("ticker", RemoteConfigHelper.getConfigs().getString("notif_ticker")).apply();
        editor.putString("title", RemoteConfigHelper.getConfigs().getString("notif_title")).apply();
        editor.putInt("days", (int) RemoteConfigHelper.getConfigs().getLong("notif_days")).apply();

        // On the first enabled run there is no "lastRun" yet, so enableNotification stores both
        // the time and enabled=true; later runs only refresh the time. The CheckRecentRun service
        // is started on every enabled launch.
        if (RemoteConfigHelper.getConfigs().getBoolean("notif_enable") == true) {
            if (!settings.contains("lastRun")) {
                enableNotification(null);
            } else {
                recordRunTime();
            }
            Log.v("MainActivityLog", "Starting CheckRecentRun service...");
            startService(new Intent(MainActivity.this, CheckRecentRun.class));
        } else {
            disableNotification(null);
        }
    }

    @Override
    public void onBackPressed() {
        // With ads on, back does not call super: the activity finishes only from the callbacks for
        // no ad, ad closed or ad error, while the available, loaded and displayed callbacks do
        // nothing.
        if (RemoteConfigHelper.areAdsEnabled()) {
            PresageInterstitial presageInterstitial = new PresageInterstitial(this, getString(R.string.ogury_ad_unit_id));
            presageInterstitial.setPresageInterstitialCallback(new PresageInterstitial.PresageInterstitialCallback() {
                @Override
                public void onAdAvailable() {

                }

                @Override
                public void onAdNotAvailable() {
                    finish();
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    finish();
                }

                @Override
                public void onAdError(int errorCode) {
                    finish();
                }

                @Override
                public void onAdDisplayed() {
                }
            });
            presageInterstitial.adToServe();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns true only from the second launch on, and then with a chance of (perc - 1) percent,
     * because nextInt(100) + 1 gives 1 to 100 and the test is strictly less than; for perc 5 only
     * draws 1 to 4 pass, which is 4 percent. A perc of 1 or less never passes.
     */
    private boolean getProb(int perc) {
        Long launchNum = Prefs.with(this).getLaunchNum();
        if (launchNum >= 2) {
            int randomPercent = rn.nextInt(100) + 1;
            if (randomPercent < perc) {
                return true;
            }
        }
        return false;
    }

    /**
     * Relies on the editor created in saveNotificValuesToSharedPref.
     */
    public void recordRunTime() {
        editor.putLong("lastRun", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Takes a View so it can also serve as a layout click handler; onCreate passes null.
     */
    public void enableNotification(View view) {
        editor.putLong("lastRun", System.currentTimeMillis());
        editor.putBoolean("enabled", true);
        editor.apply();
        Log.v("MainActivityLog", "Notifications enabled");
    }

    public void disableNotification(View view) {
        editor.putBoolean("enabled", false);
        editor.apply();
        Log.v("MainActivityLog", "Notifications disabled");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Amazon banner holds its own resources and is released explicitly here.
        if (amazonBanner != null) {
            amazonBanner.destroy();
        }
        try {
            VpnStatus.removeStateListener(this);
        } catch (Exception ex) {
        }
        // mConnection is nulled after unbinding so onPause and onDestroy never unbind the same
        // connection twice, which would throw IllegalArgumentException.
        try {
            if (mConnection != null) {
                unbindService(mConnection);
                mConnection = null;
                mService = null;
            }
        } catch (Exception ex) {
        }
        helper = null;
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // START_VPN_PROFILE arrives either from the permission screen or directly from launchVPN
        // when permission was already granted; OK proceeds to userLogin.
        if (request == START_VPN_PROFILE) {
            if (result == Activity.RESULT_OK) {
                userLogin();
            } else if (result == Activity.RESULT_CANCELED) {
                // A refused permission is published as not connected, then the activity is
                // finished and the process is ended.
                VpnStatus.updateStateString("USER_VPN_PERMISSION_CANCELLED", "",
                        R.string.state_user_vpn_permission_cancelled,
                        VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED);
                finish();
                System.exit(0);
            }

        } else if (request == START_VPN_CONFIG) {
            // Reads the profile UUID that the configuration screen returns in its result intent.
            String configuredVPN = data.getStringExtra("vpn.openvpn.profileUUID");
            ProfileManager.get(this, configuredVPN);
        }
    }

    /**
     * Falls back to the stored profile named "vpn" when called with null; if no such profile
     * exists nothing is launched.
     */
    private void startVPN(VpnProfile profile) {
        mSelectedProfile = profile;
        if (mSelectedProfile == null) {
            mSelectedProfile = ProfileManager.getInstance(this).getProfileByName("vpn");
        }
        try {
            if (mSelectedProfile != null)
                launchVPN();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets "connecting" to true before starting, so a second tap while the start is pending falls
     * into the connecting branch of connectVpnButtonClick and does nothing.
     */
    public void login() {
        if (!isConnecting() && !isConnected()) {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("connecting", true);
                editor.apply();
                vpnProfile = ProfileManager.getInstance(this).getProfileByName("vpn");
                startVPN(vpnProfile);
        }
    }

    /**
     * vpnok is a string resource id from checkProfile, used as the message; OK closes the
     * activity.
     */
    void showConfigErrorDialog(int vpnok) {
        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setTitle(R.string.config_error_found);
        d.setMessage(vpnok);
        d.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        d.show();
    }

    void launchVPN() {

        // checkProfile returns R.string.no_error_found for a usable profile and another string
        // resource id describing the problem otherwise.
        int vpnok = mSelectedProfile.checkProfile(this);
        if (vpnok != R.string.no_error_found) {
            showConfigErrorDialog(vpnok);
            return;
        }
        // VpnService.prepare returns an intent only when the user still has to grant VPN
        // permission; null means it is already granted.
        Intent intent = VpnService.prepare(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean usecm9fix = prefs.getBoolean("useCM9Fix", false);

        boolean loadTunModule = prefs.getBoolean("loadTunModule", false);
        // Both root steps are opt-in preferences and run synchronously through execeuteSUcmd
        // before the permission step.
        if (loadTunModule) {
            execeuteSUcmd("insmod /system/lib/modules/tun.ko");
        }
        if (usecm9fix && !mCmfixed) {
            execeuteSUcmd("chown system /dev/tun");
        }
        if (intent != null) {
            VpnStatus.updateStateString("USER_VPN_PERMISSION", "", R.string.state_user_vpn_permission,
                    VpnStatus.ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);
            try {
                startActivityForResult(intent, START_VPN_PROFILE);
            } catch (ActivityNotFoundException ane) {
                VpnStatus.logError(R.string.no_vpn_support_image);
                finish();
                System.exit(0);
            }
        } else
            onActivityResult(START_VPN_PROFILE, Activity.RESULT_OK, null);
    }

    /**
     * Runs the command as "su -c" and blocks until it exits; only an exit status of 0 sets
     * mCmfixed, and launch or interrupt failures are printed and ignored.
     */
    private void execeuteSUcmd(String command) {
        ProcessBuilder pb = new ProcessBuilder("su", "-c", command);
        try {
            Process p = pb.start();
            int ret = p.waitFor();
            if (ret == 0) mCmfixed = true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the "vpn" profile with the user name and server address held by helper, an empty
     * password, port 443 and the anti-DPI flag, then starts OpenVPN off the UI thread.
     */
    private void userLogin() {
        mSelectedProfile = ProfileManager.getInstance(this).getProfileByName("vpn");
        try {
            mSelectedProfile.mUsername = helper.vpnUsername;
            mSelectedProfile.mPassword = "";
            mSelectedProfile.mServerName = helper.serverIp;
            mSelectedProfile.mServerPort = "443";
            mSelectedProfile.mAntiDPI = true;
        } catch (Exception e) {
            showDialogMessage(e.getMessage());
        }
        new Thread() {
            @Override
            public void run() {
                VPNLaunchHelper.startOpenVpn(mSelectedProfile, getApplicationContext());
            }
        }.start();
    }

    /**
     * Hands the profile file to ConfigConverter through an IMPORT_PROFILE action intent with the
     * URI as data, launched for result from the AsyncTask's background method.
     */
    private void startConfigImport(Uri uri) {
        new AsyncTask<Uri, Void, Void>() {

            @Override
            protected Void doInBackground(Uri... uris) {
                try {
                    Uri uri = uris[0];
                    Intent shortcutIntent = new Intent(getApplicationContext(), ConfigConverter.class);
                    shortcutIntent.setAction("vpn.openvpn.IMPORT_PROFILE");
                    shortcutIntent.setData(uri);
                    startActivityForResult(shortcutIntent, IMPORT_PROFILE);
                } catch (Exception ex) {
                }
                return null;
            }
        }.execute(uri);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void exitApp() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            }
            finish();
            System.exit(0);
        } catch (Exception ex) {

        }
    }

    private void loginScreen() {

        //check if login not success , try to relogin
        new LoginThread().execute();

        // Every launch starts from the disconnected state in the stored flags; updateState sets
        // them again when the VPN reports its real level.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("connecting", false);
        editor.putBoolean("connected", false);
        editor.apply();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Looks up the "vpn" profile off the UI thread; when none is stored yet, the
                // bundled vpn.ovpn asset is imported.
                ProfileManager.getInstance(getApplicationContext());
                vpnProfile = ProfileManager.getInstance(getApplicationContext()).getProfileByName("vpn");
                if (vpnProfile == null) {
                    Uri uri = Uri.parse("file:///android_asset/vpn.ovpn");
                    startConfigImport(uri);
                }

                return null;
            }
        }.execute();

        mConnectButton = findViewById(R.id.ivConnectDisconnect);
        ivInfo = findViewById(R.id.ivInfo);
        tvInfo = findViewById(R.id.tvInfo);
        llMain = findViewById(R.id.llMain);

        findViewById(R.id.ivShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsHelper.shareApp(MainActivity.this);
            }
        });

        // Unlike onCreate, the remove-ads icon depends on the "remove_ads" purchase, not on remote
        // config.
        boolean adsEnabled = !Prefs.with(this).getPurchase("remove_ads");

        View adIcon = findViewById(R.id.ivRemoveAds);
        adIcon.setVisibility(adsEnabled ? View.VISIBLE : View.GONE);
        adIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PurchaseActivity.class));
            }
        });
        mConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A share or rate dialog takes the place of the connect action for that tap.
                // Example: sharevsrate 0, shareProb 5 and a draw of 3 show the share dialog and
                // leave the VPN untouched; a draw of 60 goes on to connectVpnButtonClick.
                if (sharerateEnable == true && sharevsrate == 0 && getProb(shareProb)) {
                    sharerateEnable = false;
                    AdsHelper.shareDialog(MainActivity.this);
                } else if (sharerateEnable == true && sharevsrate == 1 && getProb(rateProb)) {
                    sharerateEnable = false;
                    AdsHelper.showRateDialog(MainActivity.this);
                } else {
                    if (mConnectButtonChecking == false) {
                        mConnectButtonChecking = true;
                        connectVpnButtonClick();
                    }
                }

                // Cleared after every tap, so the guard only covers the span of a single
                // synchronous click.
                mConnectButtonChecking = false;
            }
        });
    }

    /**
     * True when the package carries FLAG_SYSTEM, meaning it is part of the system image.
     */
    private boolean isSystemPackage(ApplicationInfo applicationInfo) {
        return ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * Uses the screen density; 88 dp at a density of 2.0 gives 176 px, with the result truncated
     * to int.
     */
    public static int convertDpToPixels(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Posts or replaces notification id 1 on channel "vpn_noti_channel_01"; tapping it opens this
     * activity.
     */
    private void notify(String notificationTitle, String notificationMessage) {
        try {
            int res = R.drawable.ic_notif_connected;
            // The icon is picked from the message text, so it only shows not connected when the
            // localized string contains "Tap".
            if (notificationMessage.contains("Tap")) {
                res = R.drawable.ic_notif_not_connected;
            }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "vpn_noti_channel_01")
                    .setSmallIcon(res)
                    .setContentTitle(notificationTitle)
                    .setContentText(notificationMessage);

            Intent resultIntent = new Intent(this, MainActivity.class);

            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            int mNotificationId = 1;
            mNotifyMgr.notify(mNotificationId, mBuilder.build());
        } catch (Exception ex) {
        }
    }

    /**
     * Redraws the button, info box, background and notification from the stored flags, on the UI
     * thread because updateState can arrive from VPN threads.
     */
    public void updateScreen() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (tapInterfaceFailed == false) {
                        if (isConnected()) {
                            mConnectButton.setImageResource(R.drawable.ic_connected);
                            ivInfo.setImageResource(R.drawable.text_box_blue);
                            tvInfo.setText(R.string.touch_to_disconnect);
                            llMain.setBackgroundResource(R.drawable.ic_bacground_blue);
                            MainActivity.this.notify(getString(R.string.app_name), getString(R.string.your_connection_is_secure));
                        } else if (isConnecting()) {
                            mConnectButton.setImageResource(R.drawable.ic_not_connected);
                            ivInfo.setImageResource(R.drawable.text_box_orange);
                            llMain.setBackgroundResource(R.drawable.ic_bacground_red);
                            tvInfo.setText(R.string.connecting);
                        } else {
                            mConnectButton.setImageResource(R.drawable.ic_not_connected);
                            ivInfo.setImageResource(R.drawable.text_box_red);
                            llMain.setBackgroundResource(R.drawable.ic_bacground_red);
                            tvInfo.setText(R.string.touch_to_connect);
                            MainActivity.this.notify(getString(R.string.app_name), getString(R.string.tap_to_secure_your_connection));
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * The interstitial is requested on every tap before the connect or disconnect action runs.
     */
    private void connectVpnButtonClick() {
        showIntersAd();
        if (isConnected()) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean("connected", false);
            editor.putBoolean("connecting", false);
            editor.apply();
            // Disconnecting clears both flags first, marks the connected profile as disconnected,
            // then stops the tunnel through the bound service if the bind has completed.
            ProfileManager.setConntectedVpnProfileDisconnected(this);
            if (mService != null && mService.getManagement() != null) {
                mService.getManagement().stopVPN();
            }
        } else if (!isConnected() && !isConnecting()) {
            login();

        } else if (!isConnected() && isConnecting()) {
            //do nothing
            //vpn is connecting.
        }
        updateScreen();
    }

    @Override
    public void updateState(String state, String logmessage, int localizedResId, VpnStatus.ConnectionStatus level) {
        try {
            if (level == VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED ||
                    level == VpnStatus.ConnectionStatus.UNKNOWN_LEVEL ||
                    level == VpnStatus.ConnectionStatus.LEVEL_AUTH_FAILED) {
                //disconnect if not connected
                if (isConnected()) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putBoolean("connected", false);
                    editor.putBoolean("connecting", false);
                    editor.apply();
                }
            } else if (level == VpnStatus.ConnectionStatus.LEVEL_CONNECTED) {
                //connected
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("connected", true);
                editor.putBoolean("firstconnected", true);
                editor.putBoolean("connecting", false);
                editor.apply();
            }
            updateScreen();
            // A log message containing "cannot open tunnel" forces the disconnected look, shows an
            // error dialog and sets tapInterfaceFailed so later redraws leave this state alone.
            if (logmessage.contains("cannot open tunnel")) {
                tapInterfaceFailed = true;
                runOnUiThread(new Runnable() {
                    public void run() {
                        mConnectButton.setImageResource(R.drawable.ic_not_connected);
                        ivInfo.setImageResource(R.drawable.text_box_red);
                        llMain.setBackgroundResource(R.drawable.ic_bacground_red);
                        tvInfo.setText(R.string.touch_to_connect);
                        showDialogMessage(getString(R.string.cannot_open_tunnel));
                    }
                });
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The listener is removed while paused and added back in onResume, so state changes
            // during the pause only reach the stored flags through other listeners.
            VpnStatus.removeStateListener(this);
        } catch (Exception ex) {
        }
        try {
            if (mConnection != null) {
                unbindService(mConnection);
                mConnection = null;
                mService = null;
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Post-increment: resumes one and two see 0 and 1 and show nothing, the third sees 2,
        // shows the ad and resets the counter to 0.
        if (onResumeNum++ > 1) { //show itrs ad after 3 times resume
            showIntersAdOnResume();
            onResumeNum = 0;
        }

        try {
            // A fresh ServiceConnection is made on every resume because onPause and onDestroy null
            // the previous one after unbinding.
            mConnection = new ServiceConnection() {
                public void onServiceConnected(ComponentName className, IBinder service) {
                    OpenVPNService.LocalBinder binder = (OpenVPNService.LocalBinder) service;
                    mService = binder.getService();
                }

                public void onServiceDisconnected(ComponentName className) {
                    mService = null;
                }
            };
            VpnStatus.addStateListener(this);
            Intent intent = new Intent(this, OpenVPNService.class);
            // Binding with the START_SERVICE action and BIND_AUTO_CREATE creates the service if
            // needed; mService is filled asynchronously once the binder arrives.
            intent.setAction("de.blinkt.openvpn.START_SERVICE");
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            updateScreen();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            VpnStatus.removeStateListener(this);
            // Unbinds only when the service is attached; mConnection is kept here, unlike in
            // onPause.
            if (mService != null) {
                unbindService(mConnection);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, but both buttons just close it;
     * any failure to show it is swallowed.
     */
    void showDialogMessage(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                    .setNegativeButton(R.string.no,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            builder.create().show();
        } catch (Exception ex) {
        }
    }

    /**
     * Builds the app grid from the stored "mAllowedAppsVpn" set, showing only packages installed
     * on the device, sorted by label, with an add tile first, and sizes the GridView so every row
     * is visible.
     */
    public void loadAppGrid() {
        ArrayList<String> AppPackageList = new ArrayList<>();
        ArrayList<AppGridItem> gridArray = new ArrayList<>();
        int itemCount = 0;
        if (this != null) {
            Set<String> mAllowedAppsValues = sharedpreferences.getStringSet("mAllowedAppsVpn", null);
            // When no set is stored yet, the default package list is written back, so later add
            // and remove actions always find a set to copy.
            if (mAllowedAppsValues != null) {
                AppPackageList.addAll(mAllowedAppsValues);
            } else {
                AppPackageList.add("com.android.chrome");
                AppPackageList.add("com.skype.raider");
                AppPackageList.add("com.whatsapp");
                AppPackageList.add("com.facebook.orca");
                AppPackageList.add("com.viber.voip");
                AppPackageList.add("com.tencent.mm");
                //Web Browsers
                AppPackageList.add("org.mozilla.firefox"); //firefox
                AppPackageList.add("com.opera.mini.native"); //opera mini
                AppPackageList.add("com.google.android.browser");
                AppPackageList.add("com.sec.android.app.sbrowser"); //samsung web browser
                AppPackageList.add("com.android.browser");
                //Other apps: google play, facebook, youtube, speed test
                AppPackageList.add("com.android.vending");
                AppPackageList.add("com.facebook.katana");
                AppPackageList.add("com.google.android.youtube");
                AppPackageList.add("org.zwanoo.android.speedtest");

                Set<String> appList = new HashSet<>();
                appList.addAll(AppPackageList);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putStringSet("mAllowedAppsVpn", appList);
                editor.apply();
            }

            PackageManager packageManager = getPackageManager();
            final List<ApplicationInfo> apps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            Vector<ApplicationInfo> mInstalledApps = new Vector<>();
            int androidUid = 0;
            try {
                ApplicationInfo android = packageManager.getApplicationInfo("android", PackageManager.GET_META_DATA);
                androidUid = android.uid;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Packages that are not installed throw NameNotFoundException and are skipped, so
            // itemCount counts only the tiles actually shown.
            for (String packageName : AppPackageList) {
                try {
                    ApplicationInfo mInfo = getPackageManager().getApplicationInfo(packageName, 0);
                    CharSequence appName = mInfo.loadLabel(packageManager);
                    if (TextUtils.isEmpty(appName)) {
                        appName = mInfo.packageName;
                    }
                    gridArray.add(new AppGridItem(mInfo.loadIcon(packageManager), appName.toString(), packageName));
                    itemCount++;
                } catch (PackageManager.NameNotFoundException e) {

                }

            }

            // Sorting by label ignoring case also removes any order coming from the HashSet stored
            // in preferences.
            Collections.sort(gridArray, new Comparator<AppGridItem>() {
                @Override
                public int compare(AppGridItem appGridItem, AppGridItem t1) {
                    return appGridItem.getName().compareToIgnoreCase(t1.getName());
                }
            });

            // The add tile is inserted after sorting so it always stays at position 0; its null
            // package name is how both click handlers recognise it.
            gridArray.add(0, new AppGridItem(getResources().getDrawable(R.drawable.btn_add_app), getString(R.string.add_app), null));
            GridView gridView = findViewById(R.id.gvAppsList);
            CustomGridViewAdapter customGridAdapter = new CustomGridViewAdapter(this, R.layout.row_grid, gridArray);
            gridView.setAdapter(customGridAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    if (gridArray.get(position).getPackageName() == null) {
                        //click to add app.
                        new LoadingAppsAndShowAddDialog().execute();
                    } else {
                        try {
                            // getLaunchIntentForPackage can return null for a package without a
                            // launcher activity; the resulting exception is caught and printed.
                            startActivity(getPackageManager().getLaunchIntentForPackage(gridArray.get(position).getPackageName()));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });

            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Long-pressing the add tile does nothing; returning true consumes the gesture
                    // either way so no normal click follows.
                    if (gridArray.get(position).getPackageName() != null) {
                        android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(MainActivity.this, R.style.Base_Theme_AppCompat_Light_Dialog_Alert);
                        alertBuilder.setTitle(R.string.confirmation);
                        alertBuilder.setMessage(String.format(getString(R.string.confirmation_message), gridArray.get(position).getName()));
                        alertBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // copy: the set returned by the preferences must not be modified
                                Set<String> mAllowedAppsValues = new HashSet<>(sharedpreferences.getStringSet("mAllowedAppsVpn", null));
                                mAllowedAppsValues.remove(gridArray.get(position).getPackageName());
                                sharedpreferences.edit().putStringSet("mAllowedAppsVpn", mAllowedAppsValues).apply();
                                dialogInterface.dismiss();
                                // The grid is rebuilt from preferences instead of editing the
                                // adapter, so it always matches the stored set.
                                loadAppGrid();
                            }
                        });
                        alertBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        alertBuilder.create().show();
                    }
                    return true;
                }
            });

            // Each cell is taken as 80 dp plus 8 dp of spacing. Example: a 1080 px wide screen at
            // density 3.0 gives 1080 / 264 = 4 columns; fewer than 3 is raised to 3.
            int numColumns = 4;
            try {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                float screenWidthPx = displayMetrics.widthPixels;
                //column width of gridviewitem
                float gridColumnWidth = convertDpToPixels(80 + 8, this);
                numColumns = (int) (screenWidthPx / gridColumnWidth);
                if (numColumns < 3) numColumns = 3;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            //increase the gridview height according to the number of rows
            int rowNumbers = (itemCount + numColumns) / numColumns;
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = convertDpToPixels(rowNumbers * (80 + 4), this);
            gridView.setLayoutParams(params);
        }
    }

    /**
     * Resets the resume counter after showing, so a connect-tap ad also restarts the count of
     * three resumes.
     */
    public void showIntersAd() {
        if (ad != null && AdConfigs.isMainInterstitialShowable()) {
            ad.showAds();
            onResumeNum = 0;
        }
    }

    public void showIntersAdOnResume() {
        if (adOnResume != null && AdConfigs.isOnResumeInterstitialShowable()) {
            adOnResume.showAds();
        }
    }

    /**
     * Both state checks read the stored flags instead of asking the VPN service, so they are only
     * as current as the last updateState or button action.
     */
    private boolean isConnected() {
        return sharedpreferences.getBoolean("connected", false);
    }

    private boolean isConnecting() {
        return sharedpreferences.getBoolean("connecting", false);
    }

    /**
     * Waits try_count times 2 seconds on its own thread, so 2 s after the first failure and 4 s
     * after the second, then starts a new LoginThread.
     */
    public class DelayedLoginExecuter implements Runnable {
        public void run() {
            try {
                Thread.sleep(try_count * 2000);
            } catch (Exception ex) {

            }
            new LoginThread().execute();
        }
    }

    //async to do validation login
    class LoginThread extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... uri) {
            // Each attempt gets a longer helper.timeout: 30 for the first try, 60 for the second
            // and 90 for the third. Any exception leaves the empty string, which onPostExecute
            // treats as a failure.
            String responseString = "";
            try {
                helper.timeout = (try_count + 1) * 30;
                responseString = helper.login();
            } catch (Exception ex) {
            }

            return responseString;
        }

        @Override
        protected void onPostExecute(final String result) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Only the exact response "OK" counts as success; anything else, including
                        // the empty string, raises try_count.
                        if ("OK".equals(result)) {
                            if (helper.rate != null && helper.rate.equals("1")) {
                                try {
                                    // Sets the rate share of the two prompts. With shareProb 5 and
                                    // rateProb 5 this is getProb(50), true for draws 1 to 49; if
                                    // both are 0 the division throws and the inner catch leaves
                                    // sharevsrate unchanged.
                                    if (getProb(rateProb * 100 / (shareProb + rateProb))) {
                                        sharevsrate = 1;
                                    }
                                } catch (Exception ex) {
                                }
                            }

                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            // Stores helper.vpnTimeout as "timeout" in MyPrefs after a successful
                            // login.
                            editor.putString("timeout", helper.vpnTimeout);
                            editor.apply();

                            loginned = true;

                            // loginActive is true by default, so success normally just clears the
                            // "connecting" flag; when it is false the screen is redrawn instead.
                            if (loginActive == false) {
                                updateScreen();
                            } else {
                                SharedPreferences.Editor editor1 = sharedpreferences.edit();
                                editor1.putBoolean("connecting", false);
                                editor1.apply();
                            }
                        } else {
                            try_count++;
                            // Three attempts are made in all: failures one and two schedule a
                            // delayed retry, and the third shows the server error and clears
                            // "connecting".
                            if (try_count < 3) {
                                new Thread(new DelayedLoginExecuter()).start();
                            } else {
                                showDialogMessage(getString(R.string.server_connection_fail_messagae));
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putBoolean("connecting", false);
                                editor.apply();
                            }
                        }
                    } catch (Exception ex) {
                        showDialogMessage(getString(R.string.server_connection_fail_messagae));
                    }
                }

            });
        }

    }

    /**
     * Shows the policy page in a WebView dialog, with this app's package name passed as a query
     * parameter and JavaScript and DOM storage enabled for the page.
     */
    private void showTerm() {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(
                this);
        alert.setTitle("Privacy & Policy");

        WebView wv = new WebView(this);
        WebSettings webSettings = wv.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        wv.setMinimumHeight(400);

        wv.loadUrl("https://www.mobiburn.com/#/policy?package_name=" + getPackageName());
        // Both overrides load the requested URL in the same WebView and return true, so links stay
        // inside the dialog and do not open a browser; the request version exists from API 24.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    view.loadUrl(request.getUrl().toString());
                } catch (Exception ex) {
                }
                return true;
            }
        });

        Rect displayRectangle = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        LinearLayout layout = new LinearLayout(this);
        // Minimum size is 90 percent of the visible window; a 1080 x 1920 frame gives at least 972
        // x 1728 px.
        layout.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        layout.setMinimumHeight((int) (displayRectangle.height() * 0.9f));
        layout.addView(wv);
        alert.setView(layout);

        alert.setNegativeButton("Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        alert.show();
    }

    /**
     * Shows a progress dialog, gathers on a background thread the installed packages that request
     * INTERNET and are not yet in the stored set, then offers them in a list dialog where one tap
     * adds the app and rebuilds the grid.
     */
    private class LoadingAppsAndShowAddDialog extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        ArrayList<String> packageNames = new ArrayList<>();
        ArrayList<AppGridItem> appsList = new ArrayList<>();
        PackageManager p = getPackageManager();

        @Override
        protected Void doInBackground(Void... voids) {
            // Requested permissions are needed to filter; packages that request none have a null
            // array and are skipped.
            List<PackageInfo> apps = p.getInstalledPackages(PackageManager.GET_PERMISSIONS);
            for (PackageInfo packageInfo : apps) {
                if (packageInfo.requestedPermissions != null) {
                    for (String str : packageInfo.requestedPermissions) {
                        if (TextUtils.equals(str, "android.permission.INTERNET")) {
                            packageNames.add(packageInfo.packageName);
                            break;
                        }
                    }
                }
            }
            PackageManager packageManager = getPackageManager();
            Set<String> mAllowedAppsValues = sharedpreferences.getStringSet("mAllowedAppsVpn", null);

            for (String packageName : packageNames) {
                try {
                    ApplicationInfo mInfo = getPackageManager().getApplicationInfo(packageName, 0);
                    CharSequence appName = mInfo.loadLabel(packageManager);
                    // Expects the stored set to exist, which loadAppGrid ensures by seeding it
                    // before the add tile can be tapped; apps already in the grid are left out.
                    if (!mAllowedAppsValues.contains(mInfo.packageName)) {
                        if (TextUtils.isEmpty(appName)) {
                            appName = mInfo.packageName;
                        }
                        appsList.add(new AppGridItem(mInfo.loadIcon(packageManager), appName.toString(), packageName));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            Collections.sort(appsList, new Comparator<AppGridItem>() {
                @Override
                public int compare(AppGridItem appGridItem, AppGridItem t1) {
                    return appGridItem.getName().compareToIgnoreCase(t1.getName());
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismisses the progress dialog from onPreExecute before the list appears, checking
            // that it still exists and is showing.
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.Base_Theme_AppCompat_Light_Dialog_Alert);
            builder.setTitle(R.string.add_app);
            builder.setAdapter(new AppListAdapter(MainActivity.this, appsList), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    String packageName = appsList.get(i).getPackageName();
                    // copy: the set returned by the preferences must not be modified
                    Set<String> mAllowedAppsValues = new HashSet<>(sharedpreferences.getStringSet("mAllowedAppsVpn", null));
                    mAllowedAppsValues.add(packageName);
                    sharedpreferences.edit().putStringSet("mAllowedAppsVpn", mAllowedAppsValues).apply();
                    loadAppGrid();
                }
            });
            builder.create().show();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(MainActivity.this, "", getString(R.string.loading), true, false);
        }
    }
}
