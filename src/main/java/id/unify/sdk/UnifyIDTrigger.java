package id.unify.sdk;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the conditions that switch data collection on and off. Subclasses call triggerStart and
 * triggerStop from receiver, timer or sensor threads; listeners hear only the changes of state, so
 * a second triggerStart while started is ignored.
 */
abstract class UnifyIDTrigger implements Identifiable {
    private static final String TAG = UnifyIDTrigger.class.getSimpleName();

    private final IdentifiableListenerMap<UnifyIDTriggerListener> listeners = new IdentifiableListenerMap<>();
    /**
     * This flag is the trigger's only state. It flips before listeners are called, so a listener
     * that calls triggerStop from onTriggerStart does stop the trigger.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);

    void addTriggerListener(UnifyIDTriggerListener listener) {
        listeners.put(listener);
    }

    void removeTriggerListener(UnifyIDTriggerListener listener) {
        listeners.remove(listener);
    }

    void triggerStart() {
        // Only the caller that flips false to true logs and notifies. Concurrent or repeated
        // starts do nothing.
        if (started.compareAndSet(false, true)) {
            UnifyIDLogger.safeLog(TAG, getIdentifier() + " started");
            for (UnifyIDTriggerListener listener : listeners.toHashMap().values()) {
                listener.onTriggerStart(getIdentifier());
            }
        }
    }

    void triggerStop() {
        // A stop while already stopped does nothing, so listeners never get two onTriggerStop
        // calls in a row.
        if (started.compareAndSet(true, false)) {
            UnifyIDLogger.safeLog(TAG, getIdentifier() + " stopped");
            for (UnifyIDTriggerListener listener : listeners.toHashMap().values()) {
                listener.onTriggerStop(getIdentifier());
            }
        }
    }

    boolean isStarted() {
        return started.get();
    }

    /**
     * Whether the device supports this trigger; UnifyIDTriggerManager keeps only available ones.
     */
    abstract boolean isAvailable();

    /**
     * Releases what the trigger registered; it is not used again afterwards.
     */
    public abstract void terminate();
}
