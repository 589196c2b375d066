/*
 * Subscribes to Google Play services activity recognition updates, which are delivered every five
 * seconds to GoogleActivityRecognitionEventService through a PendingIntent. Play services
 * availability is checked once, in the constructor. When it is missing, the client is never
 * created and both start and stop do nothing.
 */
package id.unify.sdk;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;

class GoogleActivityRecognitionEventController {
    private static String TAG = GoogleActivityRecognitionEventController.class.getSimpleName();
    private static int DETECTION_INTERVAL_IN_MILLISECONDS = 5000;
    private Context context;
    private ActivityRecognitionClient activityRecognitionClient;
    private int googlePlayServiceAvailability;

    private GoogleActivityRecognitionEventController() {
    }

    GoogleActivityRecognitionEventController(Context context) {
        this.context = context;
        // Availability is read only here, so services that become usable later are not picked up
        // by this instance.
        googlePlayServiceAvailability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (googlePlayServiceAvailability != ConnectionResult.SUCCESS) {
            UnifyIDLogger.safeLog(TAG, "Google play service is not available right now. No activity recognition data being queried.");
        } else {
            activityRecognitionClient = ActivityRecognition.getClient(context);
        }
    }

    void start() {
        if (googlePlayServiceAvailability == ConnectionResult.SUCCESS) {
            // 5000 ms is the requested interval between detections.
            activityRecognitionClient.requestActivityUpdates(DETECTION_INTERVAL_IN_MILLISECONDS, getPendingIntent());
        }
    }

    void stop() {
        if (googlePlayServiceAvailability == ConnectionResult.SUCCESS) {
            activityRecognitionClient.removeActivityUpdates(getPendingIntent());
        }
    }

    /**
     * Built the same way on every call: same service and request code 0. So the intent passed to
     * removeActivityUpdates in stop matches the one registered in start, and FLAG_UPDATE_CURRENT
     * reuses the existing PendingIntent.
     */
    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(context, GoogleActivityRecognitionEventService.class);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
