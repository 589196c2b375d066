/*
 * Captures one Android Location fix as a sensor data point and serialises its fields as a
 * ten-column CSV row matching getCsvHeader. The second constructor rebuilds a point from stored
 * values.
 */
package id.unify.sdk;

import android.location.Location;
import android.os.Bundle;

class LocationDataPoint extends SensorDataPoint {
    double latitude;
    double longitude;
    double altitude;
    float horizontalAccuracy;
    float verticalAccuracy;
    double speed;
    float bearing;
    String floor;

    int numberOfSatellites;

    LocationDataPoint(Location location) {
        // Location time is in milliseconds, so multiplying by 1000 gives microseconds before
        // Constants.COCOA_TIMESTAMP_OFFSET is added. For example, 1,500 ms becomes 1,500,000 µs
        // plus the offset.
        super(location.getTime()*1000 + Constants.COCOA_TIMESTAMP_OFFSET);
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        altitude = location.getAltitude();
        horizontalAccuracy = location.getAccuracy();
        verticalAccuracy = location.getAccuracy();
        speed = location.getSpeed();
        bearing = location.getBearing();
        // Points built from a Location always get the fixed floor text NO_FLOOR.
        floor = "NO_FLOOR";
        Bundle extraInfo = location.getExtras();
        // The satellite count comes from the location extras and defaults to 0 when the extras or
        // the key are missing.
        numberOfSatellites = (extraInfo != null) ? extraInfo.getInt("satellites", 0) : 0;
    }
    LocationDataPoint(long timestamp, double latitude, double longitude, double altitude, float horizontalAccuracy, float verticalAccuracy, double speed, float bearing, String floor, int satellites) {
        super(timestamp);
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.horizontalAccuracy = horizontalAccuracy;
        this.verticalAccuracy = verticalAccuracy;
        this.speed = speed;
        this.bearing = bearing;
        this.floor = floor;
        this.numberOfSatellites = satellites;
    }

    @Override
    public String toString() { return toCsvLine(); }

    @Override
    public String getCsvHeader() {
        return "timestamp,latitude,longitude,altitude,horizontal_accuracy,vertical_accuracy,speed,bearing,floor,satellite_count\n";
    }

    @Override
    public String toCsvLine() {
        return CsvSerializer.serialize(timestampMicros, latitude, longitude, altitude, horizontalAccuracy, verticalAccuracy, speed, bearing, floor, numberOfSatellites);
    }
}
