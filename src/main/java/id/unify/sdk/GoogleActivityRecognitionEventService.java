/*
 * Runs on the IntentService worker thread for each intent sent by the activity recognition
 * PendingIntent. It logs the most probable activity, then rebroadcasts the confidence of every
 * probable activity as an extra keyed by activity name. Intents that carry no recognition result
 * are ignored.
 */
package id.unify.sdk;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.Locale;

/**
 * Receives activity recognition results and rebroadcasts them under an SDK-internal action, to this
 * app only.
 */
public class GoogleActivityRecognitionEventService extends IntentService {
    private static String TAG = GoogleActivityRecognitionEventService.class.getSimpleName();
    /**
     * Receivers inside the SDK must register for this action to get the rebroadcast events.
     */
    static String ACTIVITY_RECOGNITION_INTENT_ACTION = "id.unify.ACTIVITY_RECOGNITION_INTENT_ACTION";

    public GoogleActivityRecognitionEventService() {
        super("GoogleActivityRecognitionEventService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // hasResult guards extractResult, so unrelated intents produce no log line and no
        // broadcast.
        if (ActivityRecognitionResult.hasResult(intent)) {
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            UnifyIDLogger.safeLog(TAG, String.format(Locale.getDefault(), "Current activity: %s, confidence: %d, at time: %d",
                    activityTypeToString(result.getMostProbableActivity().getType()),
                    result.getMostProbableActivity().getConfidence(),
                    result.getTime()));
            sendBroadcast(makeActivityRecognitionEventIntent(result));
        }
    }

    /**
     * Maps a DetectedActivity type to the name used both in the log line and as the extra key. Any
     * type not listed here becomes UNKNOWN.
     */
    private String activityTypeToString(int type) {
        String activityName;
        switch (type) {
            case DetectedActivity.IN_VEHICLE:
                activityName = "IN_VEHICLE";
                break;
            case DetectedActivity.ON_BICYCLE:
                activityName = "ON_BICYCLE";
                break;
            case DetectedActivity.ON_FOOT:
                activityName = "ON_FOOT";
                break;
            case DetectedActivity.STILL:
                activityName = "STILL";
                break;
            case DetectedActivity.TILTING:
                activityName = "TILTING";
                break;
            case DetectedActivity.WALKING:
                activityName = "WALKING";
                break;
            case DetectedActivity.RUNNING:
                activityName = "RUNNING";
                break;
            case DetectedActivity.UNKNOWN:
            default:
                activityName = "UNKNOWN";
                break;
        }
        return activityName;
    }

    /**
     * Extras hold "time" (the result's time) plus one int per probable activity. For example,
     * WALKING at 70 and ON_FOOT at 75 give the extras WALKING=70 and ON_FOOT=75.
     */
    private Intent makeActivityRecognitionEventIntent(ActivityRecognitionResult recognitionResult) {
        // Kept to this app's own receivers, since it carries the user's activity data.
        Intent internalIntent = new Intent(ACTIVITY_RECOGNITION_INTENT_ACTION).setPackage(getPackageName());
        internalIntent.putExtra("time", recognitionResult.getTime());
        // Types that all map to UNKNOWN share one key, so a later one overwrites an earlier one's
        // confidence.
        for (DetectedActivity activity : recognitionResult.getProbableActivities()) {
            internalIntent.putExtra(activityTypeToString(activity.getType()), activity.getConfidence());
        }

        return internalIntent;
    }
}
