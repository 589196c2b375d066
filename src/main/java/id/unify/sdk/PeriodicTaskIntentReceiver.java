/*
 * Schedules a repeating alarm that broadcasts a private action back to this receiver, which then
 * enqueues work for UnifyIDService. startReceive creates the alarm only when no matching pending
 * intent exists yet, and stopReceive cancels it. Both build the same intent (this component, the
 * same action, request code 0), so the system treats them as one pending intent.
 */
package id.unify.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.google.common.base.Strings;

public class PeriodicTaskIntentReceiver extends BroadcastReceiver {
    private static final String TAG = PeriodicTaskIntentReceiver.class.getSimpleName();
    private static final String PERIODIC_TASK_INTENT_ACTION = "id.unify.sdk" +
            ".PERIODIC_TASK_INTENT_ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with no intent or an empty action are dropped before the action is compared.
        if (intent == null || Strings.isNullOrEmpty(intent.getAction())) return;

        if (PERIODIC_TASK_INTENT_ACTION.equals(intent.getAction())) {
            UnifyIDLogger.safeLog(TAG, "%%%%%%% PeriodicTask Fired! %%%%%%%%%%%%");
            UnifyIDService.enqueueWork(context, new Intent());
        }
    }

    synchronized void startReceive(Context context) {
        Intent alarmManagerIntent = new Intent(context, PeriodicTaskIntentReceiver.class);
        alarmManagerIntent.setAction(PERIODIC_TASK_INTENT_ACTION);
        // FLAG_NO_CREATE returns the existing pending intent or null without creating one, so this
        // tests whether the alarm was already scheduled and keeps repeated calls from rescheduling
        // it.
        boolean isAlarmManagerIntentPending = PendingIntent.getBroadcast(context, 0,
                alarmManagerIntent, PendingIntent.FLAG_NO_CREATE) != null;
        if (isAlarmManagerIntentPending) {
            UnifyIDLogger.safeLog(TAG, "Intent exists, exit early....");
            return;
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            UnifyIDLogger.reportWarning("AlarmManager is not available, periodic checking on " +
                    "UnifyIDService is not reliable.");
        } else {
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, alarmManagerIntent, 0);
            // The first firing is due immediately and later ones about every 30 minutes of elapsed
            // time, waking the device; being inexact, the system may shift them to batch with
            // other alarms.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime(),
                    AlarmManager.INTERVAL_HALF_HOUR,
                    alarmIntent);
            UnifyIDLogger.safeLog(TAG, "PeriodicTaskIntentReceiver starts the periodic intent.");
        }
    }

    synchronized void stopReceive(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            UnifyIDLogger.reportWarning("AlarmManager is not available, periodic checking on " +
                    "UnifyIDService is not reliable.");
        } else {
            Intent alarmManagerIntent = new Intent(context, PeriodicTaskIntentReceiver.class);
            alarmManagerIntent.setAction(PERIODIC_TASK_INTENT_ACTION);
            // Rebuilt with the same component, action and request code as in startReceive, so
            // cancel finds and removes the alarm scheduled there.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, alarmManagerIntent, 0);
            alarmManager.cancel(alarmIntent);
            UnifyIDLogger.safeLog(TAG, "PeriodicTaskIntentReceiver cancels the periodic intent.");
        }
    }
}
