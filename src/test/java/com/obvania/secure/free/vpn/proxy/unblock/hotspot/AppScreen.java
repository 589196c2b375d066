/*
 * Builds a Robolectric device for MainActivity tests and reads back what the activity shows.
 * prepareDevice must run before start: it makes AsyncTasks run inline, installs the sample
 * packages, and registers the OpenVPNService binder so that the activity's bindService reaches a
 * real service instance. start drives the activity through setup. If the activity launched
 * ConfigConverter, start sets that up too, then idles the main looper. status, grid and dialogs
 * read the info text, the app grid adapter and the shown dialogs, and describe joins all three
 * into one string.
 */
package com.obvania.secure.free.vpn.proxy.unblock.hotspot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obvania.secure.free.vpn.proxy.unblock.hotspot.models.AppGridItem;

import de.blinkt.openvpn.core.OpenVPNService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helper: a device with a few apps on which MainActivity starts, and what its screen shows. */
public final class AppScreen {

    /**
     * Only static helpers; no instances are made.
     */
    private AppScreen() {
    }

    /** Installs sample apps, runs AsyncTasks on the calling thread and lets the VPN service bind as Android would. */
    public static void prepareDevice() throws Exception {
        // Done before any activity is built, so tasks started during onCreate are covered as well.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The tests rely on this mix. "android" gets no launcher entry, and two of the five apps
        // request no INTERNET. The grid starts with Chrome and WhatsApp, News is offered to add,
        // and Notes is never offered.
        installApp("android", "Android System", false);
        installApp("com.android.chrome", "Chrome", true);
        installApp("com.whatsapp", "WhatsApp", true);
        installApp("org.example.news", "News", true);
        installApp("org.example.notes", "Notes", false);
        Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs onCreate. The binder it returns for a
        // START_SERVICE intent is what every later bindService to this component receives.
        OpenVPNService service = Robolectric.setupService(OpenVPNService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVPNService.class),
                service.onBind(new Intent(app, OpenVPNService.class).setAction(OpenVPNService.START_SERVICE)));
    }

    /**
     * Registers a package with the shadow package manager, requesting INTERNET only when internet
     * is true. Every package except "android" also gets a launcher activity named pkg + ".Main".
     */
    public static void installApp(String pkg, String label, boolean internet) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // A null array models a package that requests no permissions at all.
        info.requestedPermissions = internet ? new String[] {Manifest.permission.INTERNET} : null;
        shadowOf(pm).installPackage(info);
        // The system package stays without a launcher activity, so nothing launchable represents
        // it.
        if (pkg.equals("android")) {
            return;
        }
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // Adding the activity together with a MAIN/LAUNCHER filter makes the package resolvable as
        // a launchable app; this component is what a grid tap starts.
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    /** Starts MainActivity (create, start, resume) and runs the profile import it asks for. */
    public static MainActivity start(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so views are laid out before
        // any check.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        // peek leaves the intent queued, so a test that is not about the import can still read the
        // next started activity. Only a ConfigConverter intent is consumed with
        // getNextStartedActivity.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(ConfigConverter.class.getName())) {
            // Setting up ConfigConverter with that intent performs the profile import. A run whose
            // profile already exists queues no such intent.
            Robolectric.buildActivity(ConfigConverter.class, shadowOf(activity).getNextStartedActivity()).setup();
        }
        idle();
        return activity;
    }

    public static MainActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Runs everything posted to the main looper that is due now; delayed posts stay queued.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work from other threads lands there). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 polls 50 ms apart, about 15 seconds in all. Each poll sleeps first so other
        // threads can post, then drains the main looper.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // This final check makes a condition that is still false after the last poll fail with
        // "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Text of tvInfo, e.g. "Touch to connect" before a connection.
     */
    public static String status(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvInfo)).getText().toString();
    }

    /**
     * Item names in adapter order; in these tests the first is the "Add App" entry.
     */
    public static List<String> grid(MainActivity activity) {
        ListAdapter adapter = ((GridView) activity.findViewById(R.id.gvAppsList)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((AppGridItem) adapter.getItem(i)).getName());
        }
        return names;
    }

    /** The dialogs showing: title and message. */
    public static List<String> dialogs() {
        List<String> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs that were dismissed, so only those still showing
            // are counted.
            if (!dialog.isShowing()) {
                continue;
            }
            // An android.app.AlertDialog gives "title: message". Other dialogs, such as the
            // support-library AlertDialog, fall back to the android.R.id.message view, or to
            // toString when that view is absent.
            if (dialog instanceof AlertDialog) {
                shown.add(shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
            } else {
                TextView message = dialog.findViewById(android.R.id.message);
                shown.add(message == null ? dialog.toString() : message.getText().toString());
            }
        }
        return shown;
    }

    /**
     * Three lines: the status, the grid names joined by commas, and the list of showing dialogs.
     */
    public static String describe(MainActivity activity) {
        return "Status: " + status(activity) + "\nGrid: " + String.join(", ", grid(activity))
                + "\nDialogs: " + dialogs();
    }
}
