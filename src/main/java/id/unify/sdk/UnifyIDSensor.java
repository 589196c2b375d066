package id.unify.sdk;

import java.util.Map;

/**
 * Contract for one data source; stop allows a later start, while terminate is the final cleanup
 * when the SDK ends.
 */
interface UnifyIDSensor {
  /**
   * Whether the sensor is permitted to run, and in the case of GPS that user has
   * turned on location caching
   * @return true if permitted
   */
  boolean isPermitted();

  /**
   * Starts stream of data points for this sensor. All sensors must be stopped
   * upon SDK termination. Sensors may use this call to listen for user
   * permission changes and start/stop collecting data as appropriate.
   * @param listener the listener to broadcast the metrics to
   * @param minUpdateIntervalMs minimum update interval per port
   */
  void start(SensorDataPointListener listener, int  minUpdateIntervalMs);

  /**
   * Stops stream of data points for this sensor. A stopped sensor ignores
   * future calls and does not collect any sensor data.
   */
  void stop();

  /**
   * Whether the sensor is currently running
   * @return true if running
   */
  boolean isRunning();

  /**
   * Whether the sensor is available on this device
   * @return true if available
   */
  boolean isAvailable();

  /**
   * Specifies a unique name for this sensor type.
   *
   * The name should match a sensor that the server uses so that the server can recover the
   * contextual data related to the sensor. For example, "TYPE_GYROSCOPE_UNCALIBRATED" can be used
   * to refer to an uncalibrated gyroscope sensor type.
   * @return sensor name
   */
  String getName();

  /**
   * This is called when the SDK is terminated by the user. All sensors should
   * use this call to stop collecting data and cleanup resources as appropriate.
   */
  void terminate();

  /**
   * Returns metadata points describing the current state of the sensor.
   * @return sensor metadata
   */
  Map<String, String> getMetadata();
}
