/*
 * Starts the background data service when a boot-completed or quick-boot power-on broadcast
 * arrives, and ignores every other action. On Android O and later the work is enqueued through the
 * service's enqueueWork; older versions call startService. Any Throwable raised while starting is
 * logged and swallowed, so a failed start never crashes the receiver.
 */
package id.unify.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.common.base.Strings;

/**
 * A broadcast receiver that receives an intent when the device is restarted and starts UnifyIDService.
 */
public class RestartServiceBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = RestartServiceBroadcastReceiver.class.getSimpleName();

    private static final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    private static final String QUICKBOOT_POWERON = "android.intent.action.QUICKBOOT_POWERON";

    public static final String CLASS_NAME = "class";

    @Override
    public void onReceive(Context context, Intent intent) {
        // if called without action, do nothing
        if (intent == null || Strings.isNullOrEmpty(intent.getAction())) {
            UnifyIDLogger.safeLog(TAG, "Intent is null in OnReceive in RestartServiceBroadcastReceiver or no action in the intent.");
            return;
        }
        UnifyIDLogger.safeLog(TAG, "Received " + intent.getAction());
        // The action is compared to both boot strings; any other action falls through to the
        // default and nothing starts.
        switch (intent.getAction()) {
            case ACTION_BOOT_COMPLETED:
            case QUICKBOOT_POWERON:
                startUnifyIDService(context);
                break;
            default:
                break;
        }
    }

    private void startUnifyIDService(Context context) {
        UnifyIDLogger.safeLog(TAG, "Attempting to start UnifyIDService...");
        try {
            // From Android 8.0 the platform limits background startService calls, so newer
            // versions hand the work to a queue instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                UnifyIDService.enqueueWork(context, new Intent());
            } else {
                context.startService(new Intent(context, UnifyIDService.class));
            }
        } catch(Throwable e) {
            UnifyIDLogger.safeLog(TAG, "Could not start UnifyID Service");
        }
    }
}
