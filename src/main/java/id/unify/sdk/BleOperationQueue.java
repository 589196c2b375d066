/*
 * Holds BLE operations in a thread-safe queue and, after start, runs at most one of them per tick
 * on a single scheduled thread. Each tick begins a fixed delay after the previous one ends.
 * Operations queued before start wait for it, and stop shuts the executor down and drops anything
 * still pending.
 */
package id.unify.sdk;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class BleOperationQueue {
    private static final String TAG = BleOperationQueue.class.getSimpleName();

    private long fixedDelayPeriod;
    private TimeUnit timeUnit;
    private ScheduledExecutorService scheduledExecutorService;
    private ConcurrentLinkedQueue<Runnable> bleOperations = new ConcurrentLinkedQueue<>();

    BleOperationQueue(long period, TimeUnit unit) {
        fixedDelayPeriod = period;
        timeUnit = unit;
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    }

    void start() {
        // With a period of 1 second, five queued operations finish no sooner than about 5 seconds
        // after start.
        scheduledExecutorService.scheduleWithFixedDelay(
                new Runnable() {
                    @Override
                    public void run() {
                        doOperation();
                    }
                },
                fixedDelayPeriod, fixedDelayPeriod, timeUnit);
    }

    void stop() {
        scheduledExecutorService.shutdown();
        bleOperations.clear();
    }

    void queueOperation(Runnable operation) {
        bleOperations.add(operation);
    }

    /*
        Synchronized so only one queued operation runs at a time.
     */
    private synchronized void doOperation() {
        if (bleOperations.size() > 0) {
            bleOperations.poll().run();
        }
    }
}
