/*
 * Builds the step detection, lock-screen and screen-glowing triggers at construction and keeps
 * only those reporting available, keyed by Identifier. Callers look triggers up by Identifier, and
 * terminate stops each kept trigger.
 */
package id.unify.sdk;

import android.content.Context;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class UnifyIDTriggerManager {

    private static final String TAG = UnifyIDTriggerManager.class.getName();

    private Map<Identifier, UnifyIDTrigger> triggerMap;

    UnifyIDTriggerManager(final Context context) {
        triggerMap = new HashMap<>();
        StepDetectionTrigger stepDetectionTrigger = new StepDetectionTrigger(context);

        if (stepDetectionTrigger.isAvailable()) {
            triggerMap.put(Identifier.STEP_DETECTION_TRIGGER, stepDetectionTrigger);
        }

        OnLockScreenOnlyTrigger onLockScreenOnlyTrigger = new OnLockScreenOnlyTrigger(context);
        if (onLockScreenOnlyTrigger.isAvailable()) {
            triggerMap.put(Identifier.ON_LOCK_SCREEN_TRIGGER, onLockScreenOnlyTrigger);
        }

        ScreenIsGlowingTrigger screenIsGlowingTrigger = new ScreenIsGlowingTrigger(context);
        if (screenIsGlowingTrigger.isAvailable()) {
            triggerMap.put(Identifier.SCREEN_GLOWING_TRIGGER, screenIsGlowingTrigger);
        }
    }

    /**
     * Returns null for a trigger that was unavailable on this device.
     */
    UnifyIDTrigger getTrigger(Identifier identifier) {
        return triggerMap.get(identifier);
    }

    /**
     * The map is not cleared, so a second call terminates the same triggers again.
     */
    void terminate() {
        if (triggerMap != null) {
            Collection<UnifyIDTrigger> triggers = triggerMap.values();
            for(UnifyIDTrigger trigger : triggers) {
                trigger.terminate();
            }
        }
    }
}
