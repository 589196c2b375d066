package id.unify.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the data collection: while any trigger is on, the available sensors stream into one
 * SensorDataDatabaseBuffer each; when the last trigger turns off, the sensors stop and the stored
 * rows are uploaded to S3 as .ecsv files, the backend is told the keys, and the uploaded rows are
 * deleted. Events (reportEvent and activity recognition) go into their own buffer.
 */
class DataCollectorManager implements UnifyIDTriggerListener, SensorDataPointListener, ClientConfigListener, Checkable {
    private static final String TAG = DataCollectorManager.class.getSimpleName();

    /**
     * Sampling period handed to every sensor's start, in milliseconds.
     */
    private static final int SENSOR_UPDATE_INTERVAL_MS = 20;
    /**
     * Most rows of one sensor put into one uploaded file; the rest go with the next upload.
     */
    private static final int MAX_ROWS_PER_FILE = 50000;
    static final String ACTIVITY_RECOGNITION_EVENT = "activity-recognition";

    private static final Identifier[] TRIGGERS = {
            Identifier.STEP_DETECTION_TRIGGER,
            Identifier.ON_LOCK_SCREEN_TRIGGER,
            Identifier.SCREEN_GLOWING_TRIGGER};

    private final Context context;
    private final UnifyIDTriggerManager triggerManager;
    private final UnifyIDSensorManager sensorManager;
    private final PreferenceInterface preferences;
    private final DatabaseHelper databaseHelper;
    private final SensorDataDatabaseBuffer eventsBuffer;
    private final Map<String, SensorDataDatabaseBuffer> sensorBuffers = new LinkedHashMap<>();
    private final Map<String, SensorDataCollector> sensorCollectors = new LinkedHashMap<>();
    private final NetworkConnectivityMonitor networkConnectivityMonitor;
    private final GoogleActivityRecognitionEventController activityRecognitionController;
    private final BroadcastReceiver activityRecognitionReceiver;
    private final ExecutorService uploadThread = Executors.newSingleThreadExecutor();

    private final Set<Identifier> activeTriggers = new HashSet<>();
    private volatile ConfigProto.ClientConfig clientConfig;
    private boolean uploadPending = false;
    private S3Uploader s3Uploader;
    private AuthenticationBackend authenticationBackend;

    DataCollectorManager(Context context, UnifyIDTriggerManager triggerManager, UnifyIDSensorManager sensorManager) {
        this.context = context;
        this.triggerManager = triggerManager;
        this.sensorManager = sensorManager;
        this.preferences = Preferences.getInstance(context);
        this.databaseHelper = new DatabaseHelper(context);

        eventsBuffer = new SensorDataDatabaseBuffer(databaseHelper, "events", new EventsTableEditor());
        // Events are few and written as they come.
        eventsBuffer.setPendingWriteFlushThreshold(1);
        for (UnifyIDSensor sensor : sensorManager.getSensors()) {
            String name = sensor.getName();
            SensorDataDatabaseBuffer buffer = new SensorDataDatabaseBuffer(databaseHelper, name, makeTableEditor(name));
            sensorBuffers.put(name, buffer);
            sensorCollectors.put(name, new SensorDataCollector(buffer));
        }

        networkConnectivityMonitor = new NetworkConnectivityMonitor(context);

        for (Identifier identifier : TRIGGERS) {
            UnifyIDTrigger trigger = triggerManager.getTrigger(identifier);
            if (trigger != null) {
                trigger.addTriggerListener(this);
            }
        }

        activityRecognitionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reportActivityRecognition(intent);
            }
        };
        context.registerReceiver(activityRecognitionReceiver,
                new IntentFilter(GoogleActivityRecognitionEventService.ACTIVITY_RECOGNITION_INTENT_ACTION));
        activityRecognitionController = new GoogleActivityRecognitionEventController(context);
        activityRecognitionController.start();
    }

    private static DatabaseTableEditor makeTableEditor(String sensorName) {
        switch (sensorName) {
            case "gyroscope":
            case "magnetometer":
                return new SensorDataPoint3dTableEditor(sensorName);
            case "rotation":
                return new RotationSensorDataTableEditor();
            case "grip":
                return new GripSensorDataTableEditor();
            case "location":
                return new LocationTableEditor();
            case "bluetooth":
                return new BluetoothTableEditor();
            case "hrm_ir":
                return new HrmIrSensorDataTableEditor();
            default:
                // step_counter, step_detector
                return new SingleDataPointTableEditor(sensorName);
        }
    }

    /**
     * Sensor names are the lower-case names of their SensorType, e.g. "step_counter".
     */
    private static ConfigProto.SensorType getSensorType(String sensorName) {
        try {
            return ConfigProto.SensorType.valueOf(sensorName.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return ConfigProto.SensorType.UNKNOWN_SENSOR;
        }
    }

    @Override
    public Identifier getIdentifier() {
        return Identifier.DATA_COLLECTOR_MANAGER;
    }

    void reportEvent(String name, String metaData) {
        onNewSensorDataPoint(new EventDataPoint(name, metaData));
    }

    /**
     * Stores a broadcast of GoogleActivityRecognitionEventService as an event whose data is its
     * extras (time and the confidence of each activity) as JSON.
     */
    private void reportActivityRecognition(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Map<String, Object> activities = new TreeMap<>();
            for (String key : extras.keySet()) {
                activities.put(key, extras.get(key));
            }
            reportEvent(ACTIVITY_RECOGNITION_EVENT, DeviceMetadata.mapToJsonString(activities));
        }
    }

    /**
     * Events reach the events table through here.
     */
    @Override
    public void onNewSensorDataPoint(SensorDataPoint dataPoint) {
        eventsBuffer.append(dataPoint);
    }

    /**
     * Listener handed to one sensor: its points go into that sensor's buffer (points carry no
     * sensor name, and two sensors can make the same kind of point).
     */
    private static class SensorDataCollector implements SensorDataPointListener {
        private final SensorDataDatabaseBuffer buffer;

        SensorDataCollector(SensorDataDatabaseBuffer buffer) {
            this.buffer = buffer;
        }

        @Override
        public void onNewSensorDataPoint(SensorDataPoint dataPoint) {
            buffer.append(dataPoint);
        }
    }

    @Override
    public synchronized void onTriggerStart(Identifier trigger) {
        boolean wasCollecting = !activeTriggers.isEmpty();
        activeTriggers.add(trigger);
        if (!wasCollecting) {
            startSensors();
        }
    }

    @Override
    public synchronized void onTriggerStop(Identifier trigger) {
        if (activeTriggers.remove(trigger) && activeTriggers.isEmpty()) {
            stopSensors();
            uploadData();
        }
    }

    private void startSensors() {
        for (UnifyIDSensor sensor : sensorManager.getSensors()) {
            if (sensor.isAvailable() && sensor.isPermitted()) {
                sensor.start(sensorCollectors.get(sensor.getName()), SENSOR_UPDATE_INTERVAL_MS);
            } else {
                UnifyIDLogger.safeLog(TAG, sensor.getName() + " is not available or not permitted");
            }
        }
    }

    private void stopSensors() {
        for (UnifyIDSensor sensor : sensorManager.getSensors()) {
            sensor.stop();
        }
    }

    @Override
    public synchronized void onClientConfig(ConfigProto.ClientConfig config) {
        clientConfig = config;
        if (uploadPending) {
            uploadData();
        }
    }

    /**
     * Uploads on the upload thread; without a client config (which names the bucket) the upload
     * waits for the first one.
     */
    private synchronized void uploadData() {
        if (clientConfig == null) {
            UnifyIDLogger.safeLog(TAG, "No client config yet, upload waits for it");
            uploadPending = true;
            return;
        }
        uploadPending = false;
        final String bucketName = clientConfig.getS3BucketName();
        uploadThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadAll(bucketName);
                } catch (Exception e) {
                    UnifyIDLogger.reportException(e, "Failed to upload sensor data");
                }
            }
        });
    }

    private boolean canUpload() {
        boolean allowCellularUpload = preferences.getBoolean(Preferences.ALLOW_CELLULAR_UPLOAD, false);
        return networkConnectivityMonitor.hasWifi() || (allowCellularUpload && networkConnectivityMonitor.hasNetwork());
    }

    private void uploadAll(String bucketName) throws Exception {
        if (!canUpload()) {
            UnifyIDLogger.safeLog(TAG, "No Wi-Fi and cellular upload is off, data stays on the device");
            return;
        }
        EcsvSerializer serializer = new EcsvSerializer(
                preferences.getBase64DecodedData(Preferences.SERVER_PUBLIC_KEY),
                preferences.getBase64DecodedData(Preferences.CLIENT_PRIVATE_KEY));
        if (s3Uploader == null) {
            s3Uploader = new S3Uploader();
            authenticationBackend = new AuthenticationBackend();
        }

        List<SensorDataDatabaseBuffer> buffers = new ArrayList<>();
        buffers.add(eventsBuffer);
        buffers.addAll(sensorBuffers.values());
        List<String> keys = new ArrayList<>();
        Map<SensorDataDatabaseBuffer, Long> lastUploadedIds = new LinkedHashMap<>();
        for (SensorDataDatabaseBuffer buffer : buffers) {
            SensorDataPoint[] rows;
            try {
                rows = buffer.read(1, MAX_ROWS_PER_FILE);
            } catch (NotEnoughRowsInDB e) {
                continue;
            }
            byte[] file = serializer.serialize(Arrays.asList(rows).iterator(),
                    DeviceMetadata.getCsvFileMetadataJsonString(context, getSensorType(buffer.sensorName)));
            String filename = s3Uploader.getFilename(buffer.sensorName, serializer.getFileExtension());
            keys.add(s3Uploader.upload(new ByteArrayInputStream(file), file.length, filename, bucketName));
            lastUploadedIds.put(buffer, rows[rows.length - 1].id);
        }
        if (keys.isEmpty()) {
            return;
        }
        authenticationBackend.notifyBackendOfNewFiles(keys);
        for (Map.Entry<SensorDataDatabaseBuffer, Long> entry : lastUploadedIds.entrySet()) {
            entry.getKey().deleteRowsOnAndBeforeID(entry.getValue());
        }
    }

    /**
     * Starts the sensors that became available or permitted while collection was on.
     */
    @Override
    public synchronized void doHealthCheck() {
        if (!activeTriggers.isEmpty()) {
            for (UnifyIDSensor sensor : sensorManager.getSensors()) {
                if (!sensor.isRunning() && sensor.isAvailable() && sensor.isPermitted()) {
                    sensor.start(sensorCollectors.get(sensor.getName()), SENSOR_UPDATE_INTERVAL_MS);
                }
            }
        }
    }

    synchronized void terminate() {
        for (Identifier identifier : TRIGGERS) {
            UnifyIDTrigger trigger = triggerManager.getTrigger(identifier);
            if (trigger != null) {
                trigger.removeTriggerListener(this);
            }
        }
        stopSensors();
        activeTriggers.clear();
        activityRecognitionController.stop();
        context.unregisterReceiver(activityRecognitionReceiver);
        networkConnectivityMonitor.close();
        uploadThread.shutdown();
    }
}
