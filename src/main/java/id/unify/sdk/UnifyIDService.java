/*
 * Runs the SDK's background data collection as a JobIntentService and takes events and user
 * metadata from bound clients. Work enqueued through enqueueWork reaches onHandleWork, and a plain
 * start reaches onStartCommand; both call setup. setup configures the logger and client data,
 * builds the collection components once through setupDataCollection, then reports a
 * device-metadata event. Clients that bind get a Messenger whose handler forwards events to the
 * data collector or stores user metadata in preferences. terminate tears the components down;
 * onDestroy calls it only below Android O, and the static isServiceRunning flag is shared by all
 * instances.
 */
package id.unify.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.JobIntentService;

import java.util.concurrent.atomic.AtomicBoolean;

public class UnifyIDService extends JobIntentService {

    /**
     * Job id used for every enqueue of this class; JobIntentService expects one class to keep the
     * same id each time.
     */
    public static final int JOB_ID = 1;

    /**
     * Message codes matched in MessageHandler; clients must send the same values in Message.what.
     */
    static final int MSG_REPORT_EVENT = 1;
    static final int MSG_USER_METADATA = 2;
    /**
     * Bind action a client sets from Android O on to receive the Messenger rather than the job
     * binder.
     */
    static final String ACTION_BIND_MESSENGER = "id.unify.sdk.BIND_MESSENGER";

    /**
     * Shared across instances: set when setupDataCollection builds the components and cleared when
     * terminate tears them down; while true, setupDataCollection skips building components even if
     * this instance holds none.
     */
    public static final AtomicBoolean isServiceRunning = new AtomicBoolean(false);

    private static final String TAG = UnifyIDService.class.getSimpleName();

    private UnifyIDTriggerManager unifyIDTriggerManager;
    private UnifyIDSensorManager unifyIDSensorManager;
    private DataCollectorManager dataCollectorManager;
    private ClientConfigHandler configHandler;
    private HealthChecker healthChecker;

    /**
     * Handles messages from clients bound through the Messenger, which onBind hands out below
     * Android O and, from O on, to binds with ACTION_BIND_MESSENGER.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            UnifyIDLogger.safeLog(TAG,"Received message: " + msg.what);
            switch(msg.what) {
                case MSG_REPORT_EVENT:
                    // Precondition: msg.obj must be ContentValues holding the keys "type" and
                    // "data"; any other object fails the cast.
                    ContentValues data = (ContentValues)msg.obj;
                    String name = data.getAsString("type");
                    String metaData = data.getAsString("data");
                    reportEvent(name, metaData);
                    break;
                case MSG_USER_METADATA:
                    Bundle dataContainer = msg.getData();
                    // The Bundle needs the SDK's class loader to rebuild the parcelled
                    // UserReportedMetadata.
                    dataContainer.setClassLoader(UserReportedMetadata.class.getClassLoader());
                    UserReportedMetadata userReportedMetadata = dataContainer.getParcelable("UserReportedMetadata");
                    // getParcelable yields null when the key is absent, and then nothing is saved.
                    if (userReportedMetadata != null) {
                        UserReportedMetadata.saveToPreferences(Preferences.getInstance(UnifyIDService.this), userReportedMetadata);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Messenger binder used for clients; from O on, the job scheduler's bind gets the
     * JobIntentService binder instead.
     */
    private Messenger messenger = new Messenger(new MessageHandler());
    /**
     * Started only from Android O on, inside setupDataCollection.
     */
    private PeriodicTaskIntentReceiver periodicTaskIntentReceiver = new PeriodicTaskIntentReceiver();

    /**
     * Work enqueued here is delivered to onHandleWork, which runs setup.
     */
    static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, UnifyIDService.class,  JOB_ID, work);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        UnifyIDLogger.safeLog("Android", "onBind UnifyIDService");
        // From O on, JobIntentService needs its own binder to run as a job; clients get the
        // Messenger so they can send MSG_* messages.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !ACTION_BIND_MESSENGER.equals(intent.getAction())) ? super.onBind(intent) : messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UnifyIDLogger.safeLog(TAG, "onStartCommand UnifyIDService");
        // Each start repeats setup: the logger is reset and device metadata reported again, while
        // existing components are kept.
        setup();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        UnifyIDLogger.safeLog(TAG, "%%%%%%%%%%%% onTaskRemoved is called %%%%%%%%%%%%%%%%");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // From Android O on, destruction leaves the components running and isServiceRunning true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            terminate();
        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        UnifyIDLogger.safeLog(TAG, "%%%%%%%%%%%%%% Service is called for work %%%%%%%%%%%%s");
        // Enqueued work takes the same path as a direct start.
        setup();
    }

    /**
     * Synchronized so concurrent setup calls on one instance cannot build components twice.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    synchronized void setupDataCollection() {
        // Builds only when the shared flag is false and at least one of the five components is
        // missing.
        if (!isServiceRunning.get() &&
                (dataCollectorManager == null || unifyIDTriggerManager == null || unifyIDSensorManager == null || configHandler == null || healthChecker == null)) {
            // Tears down any partly built leftovers first, so old components do not keep running
            // beside new ones.
            terminate();

            // Without both a device id and a server URL nothing is built, the flag stays false,
            // and the next setup tries again.
            boolean shouldRun = ClientDataProvider.getDeviceId() != null && ClientDataProvider.getServerUrl() != null;
            if (shouldRun) {
                UnifyIDLogger.safeLog(TAG, "Setting up data collection...");
                isServiceRunning.set(true);
                unifyIDTriggerManager = new UnifyIDTriggerManager(getApplication());
                unifyIDSensorManager = new UnifyIDSensorManager(getApplication());
                dataCollectorManager = new DataCollectorManager(getApplication(), unifyIDTriggerManager, unifyIDSensorManager);
                configHandler = new ClientConfigHandler();
                // The collector is registered for config updates before the handler starts.
                configHandler.addClientConfigListener(dataCollectorManager);
                // Check for config updates once a day (in seconds)
                configHandler.start(86400);
                healthChecker = new HealthChecker(300000);
                // The sensor manager and collector are the two checkables; the health checker is
                // terminated with them.
                healthChecker.registerCheckable(unifyIDSensorManager);
                healthChecker.registerCheckable(dataCollectorManager);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    periodicTaskIntentReceiver.startReceive(getApplication());
                }
            }
        } else if (!isServiceRunning.get()) {
            UnifyIDLogger.safeLog(TAG, "Everything is already set, exiting setup...");
        }
    }

    /**
     * The logger gets the device id and server URL before setupDataCollection, so messages logged
     * during setup carry them.
     */
    private void setup() {
        UnifyIDLogger.init(getApplicationContext());
        ClientDataProvider.init(getApplicationContext());
        UnifyIDLogger.setDeviceId(ClientDataProvider.getDeviceId());
        UnifyIDLogger.setBaseUrl(ClientDataProvider.getServerUrl());
        UnifyIDLogger.resetSentryContext();
        setupDataCollection();
        // Reported after setupDataCollection so the event reaches a collector built in this call;
        // with no collector it is dropped.
        final String deviceMetadataString = DeviceMetadata.getDeviceMetadataString(getBaseContext());
        reportEvent("device-metadata", deviceMetadataString);
    }

    /**
     * The collector is stopped before the config handler so it can still be unregistered as a
     * listener; each step nulls its field, so calling this twice is harmless. Afterwards the next
     * setup builds the components again.
     */
    private void terminate() {
        UnifyIDLogger.safeLog(TAG, "Terminating service...");
        terminateDataCollectorManager();
        terminateUnifyIDTriggerManager();
        terminateHealthChecker();
        terminateUnifyIDSensorManager();
        terminateConfigHandler();
        // Cleared last, after every component has been stopped and nulled.
        isServiceRunning.set(false);
    }

    private void terminateUnifyIDTriggerManager() {
        if (unifyIDTriggerManager != null) {
            unifyIDTriggerManager.terminate();
            unifyIDTriggerManager = null;
        }
    }

    private void terminateUnifyIDSensorManager() {
        if (unifyIDSensorManager != null) {
            unifyIDSensorManager.terminate();
            unifyIDSensorManager = null;
        }
    }

    private void terminateDataCollectorManager() {
        if (dataCollectorManager != null) {
            if (configHandler != null) {
                configHandler.removeClientConfigListener(dataCollectorManager);
            }
            dataCollectorManager.terminate();
            dataCollectorManager = null;
        }
    }

    private void terminateHealthChecker() {
        if (healthChecker != null) {
            healthChecker.terminate();
            healthChecker = null;
        }
    }

    private void terminateConfigHandler() {
        if (configHandler != null) {
            configHandler.stop();
            configHandler = null;
        }
    }

    /**
     * Events are dropped silently whenever no collector exists: before setup, after terminate, or
     * when setup could not build one.
     */
    void reportEvent(String name, String metaData) {
        if (dataCollectorManager != null) {
            dataCollectorManager.reportEvent(name, metaData);
        }
    }

    /**
     * Dividing by a local zero raises ArithmeticException at run time.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    void throwArithmeticException() {
        int zero = 0;
        int value = 1 / zero;
    }
}
