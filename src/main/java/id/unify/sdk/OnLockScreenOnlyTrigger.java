package id.unify.sdk;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * On while the lock screen shows: from the screen turning on with the keyguard locked until the
 * user unlocks or the screen turns off.
 */
class OnLockScreenOnlyTrigger extends UnifyIDTrigger {
    private static final String TAG = OnLockScreenOnlyTrigger.class.getSimpleName();

    private final Context context;
    private final KeyguardManager keyguardManager;
    private BroadcastReceiver lockScreenReceiver;

    OnLockScreenOnlyTrigger(final Context context) {
        this.context = context;
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);

            lockScreenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (Intent.ACTION_SCREEN_ON.equals(action) && keyguardManager.isKeyguardLocked()) {
                        triggerStart();
                    } else if (Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
                        triggerStop();
                    }
                }
            };
            context.registerReceiver(lockScreenReceiver, intentFilter);
        }
    }

    @Override
    public Identifier getIdentifier() {
        return Identifier.ON_LOCK_SCREEN_TRIGGER;
    }

    @Override
    boolean isAvailable() {
        return keyguardManager != null;
    }

    @Override
    public void terminate() {
        if (lockScreenReceiver != null) {
            context.unregisterReceiver(lockScreenReceiver);
            lockScreenReceiver = null;
        }
    }
}
