package id.unify.sdk;

/**
 * Listeners to notify the sensor controller of new data received
 */
interface SensorDataPointListener {

    /**
     * Method to be implemented by UnifyID namespace classes, namely wrappers around other classes, to notify the sensor of new data from internals.
     *
     * @param dataPoint {@link SensorDataPoint} with a long timestamp, and one or more floats (depending on sensor)
     */
    void onNewSensorDataPoint(SensorDataPoint dataPoint);
}
