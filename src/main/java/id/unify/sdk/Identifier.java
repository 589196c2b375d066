/*
 * Names the SDK's trigger events and data collectors, each carrying its own name as text.
 * fromString looks a constant up from text, ignoring case. getSensorName maps data collectors to
 * sensor name strings, matching names used elsewhere such as the grip and hrm_ir tables and the
 * sensors' getName values.
 */
package id.unify.sdk;

enum Identifier {
    /* Trigger events */
    STEP_DETECTION_TRIGGER("STEP_DETECTION_TRIGGER"),
    ON_LOCK_SCREEN_TRIGGER("ON_LOCK_SCREEN_TRIGGER"),
    SCREEN_GLOWING_TRIGGER("SCREEN_GLOWING_TRIGGER"),

    /* Data collection events */
    EVENT_DATA_COLLECTOR("EVENT_DATA_COLLECTOR"),
    ACCELEROMETER_DATA_COLLECTOR("ACCELEROMETER_DATA_COLLECTOR"),
    GYROSCOPE_DATA_COLLECTOR("GYROSCOPE_DATA_COLLECTOR"),
    MAGNETOMETER_DATA_COLLECTOR("MAGNETOMETER_DATA_COLLECTOR"),

    LOCATION_DATA_COLLECTOR("LOCATION_DATA_COLLECTOR"),
    BLUETOOTHLE_DATA_COLLECTOR("BLUETOOTHLE_DATA_COLLECTOR"),
    WIFI_DATA_COLLECTOR("WIFI_DATA_COLLECTOR"),
    ROTATION_DATA_COLLECTOR("ROTATION_DATA_COLLECTOR"),
    GRIP_SENSOR_DATA_COLLECTOR("GRIP_SENSOR_DATA_COLLECTOR"),
    HRM_LED_IR_SENSOR_DATA_COLLECTOR("HRM_LED_IR_SENSOR_DATA_COLLECTOR"),

    DATA_COLLECTOR_MANAGER("DATA_COLLECTOR_MANAGER");

    private String text;

    Identifier(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    /**
     * A linear scan that ignores case, so "wifi_data_collector" yields WIFI_DATA_COLLECTOR.
     * Unmatched text, including null, returns null.
     */
    public static Identifier fromString(String text) {
        for (Identifier id : Identifier.values()) {
            if (id.text.equalsIgnoreCase(text)) {
                return id;
            }
        }
        return null;
    }

    /**
     * The trigger constants and DATA_COLLECTOR_MANAGER reach the default branch and get null, so
     * callers must handle null. BLUETOOTHLE_DATA_COLLECTOR maps to bluetooth, not to its own text.
     */
    public String getSensorName() {
        String sensorName;
        switch (this) {
            case EVENT_DATA_COLLECTOR:
                sensorName = "events";
                break;
            case ACCELEROMETER_DATA_COLLECTOR:
                sensorName = "accelerometer";
                break;
            case GYROSCOPE_DATA_COLLECTOR:
                sensorName = "gyroscope";
                break;
            case MAGNETOMETER_DATA_COLLECTOR:
                sensorName = "magnetometer";
                break;
            case GRIP_SENSOR_DATA_COLLECTOR:
                sensorName = "grip";
                break;
            case ROTATION_DATA_COLLECTOR:
                sensorName = "rotation";
                break;
            case LOCATION_DATA_COLLECTOR:
                sensorName = "location";
                break;
            case BLUETOOTHLE_DATA_COLLECTOR:
                sensorName = "bluetooth";
                break;
            case WIFI_DATA_COLLECTOR:
                sensorName = "wifi";
                break;
            case HRM_LED_IR_SENSOR_DATA_COLLECTOR:
                sensorName = "hrm_ir";
                break;
            default:
                sensorName = null;
                break;
        }
        return sensorName;
    }
}
