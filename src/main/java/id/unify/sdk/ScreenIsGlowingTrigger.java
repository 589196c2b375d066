/*
 * Turns screen and unlock broadcasts into start and stop signals. The constructor registers a
 * receiver at once for screen on, screen off, user present and user unlocked. The on-like actions
 * call triggerStart and screen off calls triggerStop. terminate unregisters that receiver from the
 * stored context and should be called once, since unregistering twice throws
 * IllegalArgumentException.
 */
package id.unify.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class ScreenIsGlowingTrigger extends UnifyIDTrigger {
    private final IntentFilter intentFilter;
    private BroadcastReceiver screenOnReceiver;
    private Context context;

    ScreenIsGlowingTrigger(final Context context) {
        this.context = context;
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_USER_UNLOCKED);

        screenOnReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                // The two tests never both match, because ACTION_SCREEN_OFF is only in the off
                // set.
                if (isScreenGlowingOn(intent)) {
                    triggerStart();
                } else if (isScreenGlowingOff(intent)) {
                    triggerStop();
                }
            }
        };
        // The receiver is registered in the constructor, so events can arrive before the caller
        // does anything else.
        context.registerReceiver(screenOnReceiver, intentFilter);
    }

    @Override
    public Identifier getIdentifier() {
        return Identifier.SCREEN_GLOWING_TRIGGER;
    }

    @Override
    boolean isAvailable() {
        return true;
    }

    @Override
    public void terminate() {
        context.unregisterReceiver(screenOnReceiver);
    }

    /**
     * Returns true for screen on, user present or user unlocked. A null action gives false.
     */
    static boolean isScreenGlowingOn(Intent intent) {
        boolean screenIsGlowingOn = false;
        if (intent.getAction() != null) {
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON:
                case Intent.ACTION_USER_PRESENT:
                case Intent.ACTION_USER_UNLOCKED:
                    screenIsGlowingOn = true;
                    break;
                default:
                    break;
            }
        }
        return screenIsGlowingOn;
    }

    /**
     * Only ACTION_SCREEN_OFF gives true, so user present or user unlocked never stops the trigger.
     */
    static boolean isScreenGlowingOff(Intent intent) {
        boolean screenIsGlowingOff = false;
        if (intent.getAction() != null) {
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:
                    screenIsGlowingOff = true;
                    break;
                default:
                    break;
            }
        }
        return screenIsGlowingOff;
    }

}
