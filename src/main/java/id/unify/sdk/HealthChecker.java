/*
 * Calls doHealthCheck on every registered Checkable at a fixed rate, on the Timer's own background
 * thread. The first check runs after one period and the rest every periodMs after that. terminate
 * cancels the timer, after which no further checks run.
 */
package id.unify.sdk;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

class HealthChecker {
    private Set<Checkable> checkables;
    private Timer checkTimer;

    HealthChecker(int periodMs) {
        checkables = new HashSet<>();
        checkTimer = new Timer();
        checkTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                for (Checkable checkable : checkables) {
                    checkable.doHealthCheck();
                }
            }
        }, periodMs, periodMs);
    }

    void registerCheckable(Checkable checkable) {
        checkables.add(checkable);
    }

    void terminate() {
        checkTimer.cancel();
    }
}
