/*
 * Feeds each Android step-detector event into the shared AndroidDefaultSensor data path as a
 * single data point, reported under the name step_detector.
 */
package id.unify.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

class StepDetectorSensor extends AndroidDefaultSensor {

  StepDetectorSensor(Context context) {
    super(context);
  }

  @Override
  int getSensorEnum() {
    return Sensor.TYPE_STEP_DETECTOR;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    onNewSensorDataPoint(new SingleDataPoint(event));
  }

  @Override
  public String getName() {
    return "step_detector";
  }
}
