/*
 * Turns the Android step-counter sensor into a walking trigger: step events start it, and a
 * delayed timer check stops it. The first sensor event is skipped. Each later event records a
 * nanosecond timestamp and schedules a check three seconds out. A check stops the trigger once two
 * seconds pass without a step or thirty seconds pass since the run began. The sensor callback and
 * the Timer thread share lastTimestamp and initialTime.
 */
package id.unify.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import java.util.Timer;
import java.util.TimerTask;

class StepDetectionTrigger extends UnifyIDTrigger {
  private static final String TAG = StepDetectionTrigger.class.getSimpleName();
  /**
   * Passed to registerListener as a sampling period in microseconds.
   */
  private static final int SENSOR_SPEED = 20 * 1000; // 20ms

  private SensorManager sensorManager;
  private Sensor stepCounterSensor;
  private SensorEventListener stepCounterEventListener;

  private Timer timer;
  private Boolean firstValue = true;
  private final long marginMs = 2000; // 2 seconds
  private final long delayMs = 3000; // 3 seconds
  private final long marginMaxMs = 30000; // 30 seconds
  private long lastTimestamp = 0;
  private long initialTime = 0;


  StepDetectionTrigger(Context context) {
    timer = new Timer();
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    if (sensorManager != null) {
      stepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
      if (stepCounterSensor != null) {
        // The listener has to exist before registration, so it is built first.
        initializeStepCounter();
        sensorManager.registerListener(
            stepCounterEventListener, stepCounterSensor, SENSOR_SPEED);
      }
    }
  }

  private void initializeStepCounter() {
    stepCounterEventListener = new SensorEventListener() {
      @Override
      public void onSensorChanged(SensorEvent event) {
        if (firstValue) {
          // Ignore the first value which might have a bunch of accumulated steps
          firstValue = false;
        } else {
          // The time at which the event is handled, not event.timestamp, is recorded as the last
          // step.
          lastTimestamp = getLastTimestamp();
          if (!isStarted()) {
            stepStart();
          }
          // Every step queues its own check, so several can be pending at once; only a check that
          // finds the trigger started can stop it.
          scheduleCheckIfShouldStop(delayMs);
        }
      }

      @Override
      public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // do nothing
      }
    };
  }

  private void scheduleCheckIfShouldStop(long delayInMs) {
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        checkIfShouldStop();
      }
    }, delayInMs);
  }

  private void checkIfShouldStop() {
    if (isStarted()) {
      long time = getLastTimestamp();
      long marginNanoSec = marginMs * 1000 * 1000;
      long marginMaxNanoSec = marginMaxMs * 1000 * 1000;

      // Example: with the last step at 10.0 s and the check at 13.0 s, 13.0 > 10.0 + 2.0, so the
      // trigger stops. With steady steps the second branch still stops it 30 s after initialTime,
      // and the next step then starts a fresh run.
      if (time > lastTimestamp + marginNanoSec) {
        UnifyIDLogger.safeLog(TAG, "Last step was " + ((double) (time - lastTimestamp)) / 1e9
            + " seconds ago, stopping.");
        stepStop();
      } else if (time > initialTime + marginMaxNanoSec) {
        UnifyIDLogger.safeLog(TAG, "First step was " + ((double) (time - initialTime)) / 1e9
            + " seconds ago, stopping.");
        stepStop();
      }
    }
  }

  private long getLastTimestamp() {
    // Milliseconds since boot scaled to nanoseconds, the same unit the margins are converted to.
    return SystemClock.elapsedRealtime() * 1000 * 1000;
  }

  private void stepStart() {
    // Anchors the 30-second cap to the step that began this run.
    initialTime = lastTimestamp;
    triggerStart();
  }

  private void stepStop() {
    triggerStop();
  }

  @Override
  public Identifier getIdentifier() {
    return Identifier.STEP_DETECTION_TRIGGER;
  }

  @Override
  boolean isAvailable() {
    return sensorManager != null && stepCounterSensor != null;
  }

  @Override
  public void terminate() {
    // Cancelling the timer drops pending checks; the listener is unregistered only when a sensor
    // was found for it.
    timer.cancel();
    if (sensorManager != null && stepCounterSensor != null) {
      sensorManager.unregisterListener(stepCounterEventListener, stepCounterSensor);
    }
  }
}
