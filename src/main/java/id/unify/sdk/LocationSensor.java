package id.unify.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class for subscribing to {@link LocationDataPoint}, which includes updates of latitude,
 * longitude, speed and other attributes from the Android Fused Location Provider.
 */
class LocationSensor implements UnifyIDSensor {
    private static final String TAG = LocationSensor.class.getSimpleName();

    // Desired interval for location updates. Inexact. Updates may be more or less frequent
    private final int NORMAL_INTERVAL_MS = 1000;

    // The fastest rate for active location updates. Updates will never be more frequent than this.
    private final int FAST_INTERVAL_MS = 500;

    private Context context;
    // The desired priority of a location request. Inexact. System may have no location services,
    // no location permissions or "GPS" may be more accurate than "Balanced power accuracy" etc.
    private int priority;

    // Provides access to the Fused Location Provider API.
    private FusedLocationProviderClient fusedLocationProviderClient;

    // Stores parameters for requests to the FusedLocationProviderApi.
    private LocationRequest locationRequest;

    // Callback for Location events.
    private LocationCallback locationCallback;

    private HandlerThread locationUpdateThread;

    private SensorDataPointListener sensorDataPointListener;

    private AtomicBoolean locationUpdateStarted = new AtomicBoolean(false);

    /**
     * Constructor for the {@code LocationSensor} class.
     *
     * @param context - of an Android application
     * @param priority - the desired priority for location accuracy
     */
    LocationSensor(Context context, int priority) {
        this.context = context;
        this.priority = priority;

        // The handler thread must exist before any start call, since its looper is where the fused
        // provider delivers callbacks; creating it here means every instance owns a running thread
        // until terminate().
        startLocationUpdateThread();
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        initLocationRequest();
        initLocationCallBack();
    }

    private void startLocationUpdateThread() {
        locationUpdateThread = new HandlerThread("locationUpdateThread");
        locationUpdateThread.start();
    }

    private void stopLocationUpdateThread() {
        if (locationUpdateThread != null) {
            // quitSafely() lets already queued location callbacks finish first; it exists only
            // from API 18, so older devices fall back to quit(), which drops pending messages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                locationUpdateThread.quitSafely();
            } else {
                locationUpdateThread.quit();
            }
        }
    }

    /**
     * Initialize {@code locationRequest}, which contains location configurations, including
     * the desired interval, the fastest interval and priority.
     */
    private void initLocationRequest() {
        locationRequest = LocationRequest.create();
        // With 1000 ms desired and 500 ms fastest, the provider may deliver up to two fixes per
        // second when other apps request faster updates, but never more.
        locationRequest.setInterval(NORMAL_INTERVAL_MS);
        locationRequest.setFastestInterval(FAST_INTERVAL_MS);
        // The priority is passed through unchecked, so it must be one of the LocationRequest
        // priority constants.
        locationRequest.setPriority(priority);
    }

    /**
     * Create the location callback to be registered for receiving location information.
     */
    private void initLocationCallBack() {
        locationCallback = new LocationCallback() {
            /**
             * This is the callback that is called when a location fix is returned
             *
             * @param locationResult result of location updates
             */
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Use {@code getLastLocation} to get the last location.
                // Location may be null.
                Location location = locationResult.getLastLocation();
                // A result can carry no last location; such batches are dropped rather than
                // producing an empty data point.
                if (location != null) {
                    onNewSensorDataPoint(new LocationDataPoint(location));
                }
            }
        };
    }

    /**
     * Data points are silently discarded while no listener has been registered by start().
     */
    void onNewSensorDataPoint(SensorDataPoint sensorDataPoint) {
        if (sensorDataPointListener != null) {
            sensorDataPointListener.onNewSensorDataPoint(sensorDataPoint);
        }
    }

    /**
     * Requesting location updates, checks for permission in place. It is possible that when calling
     * {@code requestLocationUpdates} the library may have already lost access to the required
     * permission (the user changed the settings or permitted dialog pops up for updated SDK
     * version). We still want developer to manage the permission by requesting user grant
     * permission with the check {@code isPermitted()}.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // If either check fails, updates are not requested and the started flag stays false, so a
        // later start() call will try again.
        if (isAvailable() && isPermitted()) {
            fusedLocationProviderClient.requestLocationUpdates(locationRequest,
                    locationCallback, locationUpdateThread.getLooper());
            // The flag is set as soon as the request is issued, not when the first fix arrives, so
            // isRunning() is true even before any location is delivered.
            locationUpdateStarted.set(true);
            UnifyIDLogger.safeLog(TAG, "Location service started with priority: " + priority);
        } else {
            UnifyIDLogger.safeLog(TAG, "Start location updates but user didn't or turned off " +
                    "permission, so let's exit early");
        }
    }

    private void stopLocationUpdates() {
        // The flag is cleared only when the removal task completes, on either success or failure,
        // so isRunning() stays true briefly after stop() returns and start() in that window is
        // ignored.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback).addOnCompleteListener(
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        locationUpdateStarted.set(false);
                    }
                });
    }

    /**
     * Checks if location services are available on this phone.
     * Once available != permitted, it is possible that this service is available but permission
     * is not granted during runtime
     *
     * @return true if location services are available
     */
    @Override
    public boolean isAvailable() {
        // A non-null location service only shows the platform has one; it says nothing about
        // whether location is switched on or permitted.
        return context.getSystemService(Context.LOCATION_SERVICE) != null;
    }

    /**
     * Checks if location services are permitted by the user on this phone.
     *
     * @return true if either ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION is permitted
     */
    @Override
    public boolean isPermitted() {
        boolean isFineLocationPermissionGranted;
        isFineLocationPermissionGranted = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;

        boolean isCoarseLocationPermissionGranted;
        isCoarseLocationPermissionGranted = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;

        // Either permission is enough; with only coarse granted, fixes arrive at reduced accuracy
        // regardless of the requested priority.
        return isCoarseLocationPermissionGranted || isFineLocationPermissionGranted;
    }

    /**
     * @return the name of the location sensor ("location")
     */
    @Override
    public String getName() {
        return "location";
    }

    /**
     * This metadata contains the configurations for location update processes.
     *
     * @return the metadata mapped as {configuration type : value}
     */
    @Override
    public Map<String, String> getMetadata() {
        // A TreeMap keeps the keys sorted, so the metadata has a stable order.
        TreeMap<String, String> metadata = new TreeMap<>();
        if (locationRequest != null) {
            metadata.put("interval", Long.toString(locationRequest.getInterval()));
            metadata.put("fastestInterval", Long.toString(locationRequest.getFastestInterval()));
            metadata.put("priority", Integer.toString(locationRequest.getPriority()));
            // Smallest displacement is never set here, so it reports the LocationRequest default.
            metadata.put("smallestDisplacement", Float.toString(locationRequest
                    .getSmallestDisplacement()));
        }
        return metadata;
    }

    /**
     * Starts location updates if they are not already running.
     *
     * @param sensorDataPointListener to be registered as a listener
     * @param samplingPeriodInMicros not used
     */
    @Override
    public synchronized void start(SensorDataPointListener sensorDataPointListener,
                      int samplingPeriodInMicros) {
        // A second start while running keeps the first listener; the new listener is ignored.
        if (!isRunning()) {
            this.sensorDataPointListener = sensorDataPointListener;
            startLocationUpdates();
        }
    }

    /**
     * Closes location update stream. Unregister callbacks from receiving location information.
     */
    @Override
    public synchronized void stop() {
        if (isRunning()) {
            stopLocationUpdates();
        }
    }

    @Override
    public boolean isRunning() {
        return locationUpdateStarted.get();
    }

    @Override
    public void terminate() {
        // Removal runs whether or not updates were started, and the thread is quit right after,
        // without waiting for the removal to finish.
        stopLocationUpdates();
        stopLocationUpdateThread();
    }
}
