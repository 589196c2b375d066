/*
 * Runs UnifyIDService end to end under Robolectric with a registered device. It checks setup, the
 * upload of collected sensor data, config refresh, the receivers that start the service, activity
 * recognition and permission handling. setUp resets process-wide singletons, starts BackendStandIn
 * and S3StandIn, and stores the server URL, customer, user and cellular permission in Preferences.
 * It then registers a device for alice and adds a gyroscope to the shadow SensorManager. Most
 * tests start the service with startService, feed it data with collectionWindow, and poll with
 * await until background work shows in the database, the S3 objects or the backend's notified
 * files; openEcsv unpacks uploaded objects so their CSV can be checked.
 */
package id.unify.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.goterl.lazysodium.LazySodiumJava;
import com.goterl.lazysodium.SodiumJava;
import com.goterl.lazysodium.interfaces.Box;
import com.goterl.lazysodium.interfaces.Sign;

import id.unify.backend.BackendStandIn;
import id.unify.s3.S3StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;

/** UnifyIDService as Android starts it, with a registered device, the backend and the S3 stand-ins. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UnifyIDServiceTest {
    /**
     * Bucket the backend hands out in its client config; every uploaded key must begin with it.
     */
    private static final String BUCKET = "unifyid-uploads";

    private Application app;
    private BackendStandIn backend;
    private S3StandIn s3;
    private PreferenceInterface prefs;
    private SensorManager sensorManager;
    private String deviceId;
    private UnifyIDService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new Preferences((PreferenceInterface) null);  // forget the previous test's store and logger
        ReflectionHelpers.setStaticField(UnifyIDLogger.class, "unifyIDLogger", null);
        // The flag is static and outlives a test, so it is reset before any service is built.
        UnifyIDService.isServiceRunning.set(false);
        backend = new BackendStandIn().start();
        backend.setBucketName(BUCKET);
        s3 = new S3StandIn().start();
        s3.useForRegion();

        prefs = Preferences.getInstance(app);
        prefs.putString(Preferences.SERVER_URL, backend.url());
        prefs.putString(Preferences.CUSTOMER_ID, "customer-1");
        prefs.putString(Preferences.USER_ID, "alice");
        prefs.putBoolean(Preferences.ALLOW_CELLULAR_UPLOAD, true);
        RegistrationHelper registration = new RegistrationHelper(new AuthenticationBackend(backend.url(), prefs));
        // Fetches the server public key, then registers a device for alice; its id goes into
        // DEVICE_ID so the service starts as a registered device.
        registration.getServerPublicKey();
        deviceId = registration.create("alice").id;
        prefs.putString(Preferences.DEVICE_ID, deviceId);

        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Gives the shadow SensorManager a gyroscope, so the gyroscope sensor has hardware to
        // listen to and collectionWindow can send it events.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
    }

    @After
    public void tearDown() {
        if (service != null) {
            // terminate is private, so it is called by reflection to stop the started service
            // before the servers go down.
            ReflectionHelpers.callInstanceMethod(service, "terminate");
        }
        backend.stop();
        s3.stop();
    }

    @Test
    public void setupBuildsTheComponentsAndStoresTheDeviceMetadataEvent() {
        // Setup leaves a device-metadata event whose data is a JSON object, and schedules an
        // alarm.
        startService();
        assertNotNull(events().get("device-metadata"));
        assertTrue(events().get("device-metadata").startsWith("{"));
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarmManager).getNextScheduledAlarm());
    }

    @Test
    public void aCollectionWindowUploadsOneEcsvPerSensorTellsTheBackendAndDeletesTheRows() throws Exception {
        startService();
        collectionWindow(1);
        // Two notified files, for gyroscope and events, with both tables empty, mean the upload
        // and the row deletion have both finished.
        await(() -> backend.notifiedFiles().size() == 2 && rows("gyroscope") == 0 && rows("events") == 0);

        Map<String, byte[]> objects = s3.objects();
        assertEquals(2, objects.size());
        List<String> told = new ArrayList<>();
        for (String key : objects.keySet()) {
            // Each key is the bucket, the host, the device id and a path ending in .ecsv; the
            // backend is told the key without the bucket and host, in the order s3.objects()
            // iterates.
            assertTrue(key, key.startsWith(BUCKET + "/127.0.0.1/" + deviceId + "/") && key.endsWith(".ecsv"));
            told.add(key.substring((BUCKET + "/127.0.0.1/").length()));
        }
        assertEquals(told, backend.notifiedFiles());

        String gyroscope = openEcsv(objects.get(key(objects, "/gyroscope/")));
        String[] lines = gyroscope.split("\n");
        assertTrue(lines[0], lines[0].startsWith("# {") && lines[0].contains("\"sensor\":\"GYROSCOPE\""));
        assertEquals("timestamp,x,y,z", lines[1]);
        assertEquals(5, lines.length);
        assertTrue(lines[2], lines[2].endsWith(",1.0,0.0,0.0"));
        assertTrue(openEcsv(objects.get(key(objects, "/events/"))).contains("device-metadata"));
    }

    @Test
    public void aConfigRefreshHandsTheBackendsConfigToTheCollector() {
        // Waits for the first config to reach the collector, then changes the bucket and moves the
        // clock a day ahead so the next refresh brings the new name.
        DataCollectorManager collector = collector(startService());
        await(() -> BUCKET.equals(bucket(collector)));
        backend.setBucketName("refreshed-bucket");
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        await(() -> "refreshed-bucket".equals(bucket(collector)));
    }

    @Test
    public void bootAndAlarmReceiversStartTheServiceOtherActionsAreIgnored() {
        // JobIntentService caches its enqueuer (with an earlier test's JobScheduler) per class.
        ReflectionHelpers.setStaticField(JobIntentService.class, "sClassWorkEnqueuer", new HashMap<>());
        JobScheduler jobScheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // A direct onReceive with an unrelated action, or with BOOT_COMPLETED on
        // PeriodicTaskIntentReceiver, must enqueue no job.
        new RestartServiceBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        new PeriodicTaskIntentReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(jobScheduler.getAllPendingJobs().isEmpty());

        // The same boot action sent as a broadcast does enqueue the service job; the registered
        // receiver runs on the main looper, hence the idle.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertServiceJob(jobScheduler);

        // Cancels the boot job so the alarm's job is counted alone; the intent saved in the
        // alarm's PendingIntent, fed back to onReceive, must enqueue the service again.
        jobScheduler.cancelAll();
        new PeriodicTaskIntentReceiver().startReceive(app);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent alarm = shadowOf(shadowOf(alarmManager).getNextScheduledAlarm().operation).getSavedIntent();
        new PeriodicTaskIntentReceiver().onReceive(app, alarm);
        assertServiceJob(jobScheduler);
    }

    @Test
    public void anActivityRecognitionResultBecomesAStoredEvent() {
        startService();
        // Walking at 80 and still at 20, with a time and an elapsed-real-time value, are what the
        // stored event's JSON must carry.
        ActivityRecognitionResult result = new ActivityRecognitionResult(Arrays.asList(
                new DetectedActivity(DetectedActivity.WALKING, 80),
                new DetectedActivity(DetectedActivity.STILL, 20)), 1700000000000L, 5000L);
        Intent intent = new Intent(app, GoogleActivityRecognitionEventService.class)
                .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result);
        // Creates the event service and delivers the intent once, as a start command.
        Robolectric.buildService(GoogleActivityRecognitionEventService.class, intent).create().startCommand(0, 1);

        await(() -> events().containsKey(DataCollectorManager.ACTIVITY_RECOGNITION_EVENT));
        String data = events().get(DataCollectorManager.ACTIVITY_RECOGNITION_EVENT);
        assertTrue(data, data.contains("\"WALKING\":80") && data.contains("\"STILL\":20")
                && data.contains("\"time\":1700000000000"));
        // Any broadcast the event service sends with its action must be limited to this app's
        // package.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (GoogleActivityRecognitionEventService.ACTIVITY_RECOGNITION_INTENT_ACTION.equals(sent.getAction())) {
                assertEquals(app.getPackageName(), sent.getPackage());
            }
        }
    }

    @Test
    public void nothingIsUploadedWithoutWifiWhileCellularUploadIsOff() throws Exception {
        // With cellular upload off and no Wi-Fi connection, a collection window must leave S3
        // empty.
        prefs.putBoolean(Preferences.ALLOW_CELLULAR_UPLOAD, false);
        DataCollectorManager collector = collector(startService());
        await(() -> BUCKET.equals(bucket(collector)));
        collectionWindow(1);
        // Waits for an empty task on uploadThread to finish, so an upload queued earlier on that
        // executor has had its turn before S3 is checked.
        ReflectionHelpers.<ExecutorService>getField(collector, "uploadThread").submit(() -> { }).get();
        assertTrue(s3.objects().isEmpty());

        // Gives the shadow WifiManager a connection with a network id and announces the
        // connectivity change.
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setNetworkId(7);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The second window sends x = 4, 5, 6; the first window's rows were kept, so the file
        // holds header, column line and six readings, 8 lines.
        collectionWindow(4);
        await(() -> s3.objects().keySet().toString().contains("/gyroscope/") && rows("gyroscope") == 0);
        assertEquals(8, openEcsv(s3.objects().get(key(s3.objects(), "/gyroscope/"))).split("\n").length);
    }

    @Test
    public void belowOAServiceDestroyedAndStartedAgainSetsUpAgain() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to N_MR1, below O, and restored in finally because the static field
        // outlives this test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            // A first instance is created, started and destroyed; a second must run setup again
            // and hold a DataCollectorManager.
            Robolectric.buildService(UnifyIDService.class).create().startCommand(0, 1).destroy();
            service = Robolectric.buildService(UnifyIDService.class).create().startCommand(0, 2).get();
            assertNotNull(collector(service));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void aSensorWithoutPermissionIsNotStarted() {
        // After screen on only the gyroscope runs; location and bluetooth stay stopped because the
        // test grants no permissions for them.
        UnifyIDSensorManager sensors = ReflectionHelpers.getField(startService(), "unifyIDSensorManager");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sensors.getSensor("gyroscope").isRunning());
        assertFalse(sensors.getSensor("location").isRunning());
        assertFalse(sensors.getSensor("bluetooth").isRunning());
    }

    private UnifyIDService startService() {
        // Creates the service and calls onHandleWork directly, where its setup happens; the
        // instance is kept for tearDown to terminate.
        service = Robolectric.buildService(UnifyIDService.class).create().get();
        service.onHandleWork(new Intent());
        return service;
    }

    /** Screen on, three gyroscope readings with x = first, first+1, first+2, screen off. */
    private void collectionWindow(int first) {
        // Screen on and off are delivered through the main looper, so it is idled after each
        // broadcast to run the receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        for (int x = first; x < first + 3; x++) {
            // Timestamps are x·1,000,000 ns, so readings are one millisecond apart.
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(gyroscope).setValues(new float[] {x, 0, 0}).setTimestamp(x * 1000000L).build());
        }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DataCollectorManager collector(UnifyIDService service) {
        return ReflectionHelpers.getField(service, "dataCollectorManager");
    }

    private static String bucket(DataCollectorManager collector) {
        // clientConfig is null until the first config arrives, so a null bucket means no config
        // yet.
        ConfigProto.ClientConfig config = ReflectionHelpers.getField(collector, "clientConfig");
        return config == null ? null : config.getS3BucketName();
    }

    private static void assertServiceJob(JobScheduler jobScheduler) {
        // Exactly one pending job, and it targets UnifyIDService.
        List<JobInfo> jobs = jobScheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(UnifyIDService.class.getName(), jobs.get(0).getService().getClassName());
    }

    private long rows(String table) {
        // Opens its own DatabaseHelper on the app database and closes it after counting.
        DatabaseHelper helper = new DatabaseHelper(app);
        try {
            return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), table);
        } finally {
            helper.close();
        }
    }

    /** Stored events, type to data. */
    private Map<String, String> events() {
        // Keyed by type, so a later row with the same type replaces an earlier one.
        Map<String, String> events = new HashMap<>();
        DatabaseHelper helper = new DatabaseHelper(app);
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT type, data FROM events", null)) {
            while (cursor.moveToNext()) {
                events.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            helper.close();
        }
        return events;
    }

    private static String key(Map<String, byte[]> objects, String part) {
        // Returns the first key containing part; with none the test fails, listing every key.
        for (String key : objects.keySet()) {
            if (key.contains(part)) {
                return key;
            }
        }
        throw new AssertionError("no object with " + part + " in " + objects.keySet());
    }

    /** Opens the seal with the server's keys, the signature with the device's key, then the GZIP. */
    private String openEcsv(byte[] ecsv) throws Exception {
        LazySodiumJava sodium = new LazySodiumJava(new SodiumJava());
        // Each layer has a fixed overhead: SEALBYTES come off the sealed box, then Sign.BYTES off
        // the signed message, leaving GZIP data.
        byte[] signed = new byte[ecsv.length - Box.SEALBYTES];
        assertTrue(sodium.cryptoBoxSealOpen(signed, ecsv, ecsv.length, backend.serverPublicKey(), backend.serverSecretKey()));
        byte[] compressed = new byte[signed.length - Sign.BYTES];
        assertTrue(sodium.cryptoSignOpen(compressed, signed, signed.length, backend.signPublicKey(deviceId)));
        ByteArrayOutputStream csv = new ByteArrayOutputStream();
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(compressed))) {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, so the loop stops on any result of 0 or
            // less.
            for (int n; (n = in.read(buffer)) > 0; ) {
                csv.write(buffer, 0, n);
            }
        }
        return new String(csv.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Polls every 50 ms for up to 20 s of wall time, idling the main looper before each check so
     * posted work can run; an exception from the condition fails the test at once.
     */
    private static void await(Callable<Boolean> condition) {
        try {
            for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in 20 s");
    }
}
