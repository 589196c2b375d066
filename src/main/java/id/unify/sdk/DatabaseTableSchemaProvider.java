/*
 * Supplies the SQLite CREATE TABLE statement for each sensor table, looked up first by sensor name
 * and then by database version. The constructor fills the lookup once through initSchemaMap, where
 * each helper builds a one-entry map for version 8, and getSchema only reads from it afterwards.
 * Lookups are exact: a name or version with no entry raises UnifyIDNotImplementedException instead
 * of falling back to another version.
 */
package id.unify.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Meant to provide schema for SQLite tables corresponding to each sensor type.
 * Schemas are kept per database version.
 */
class DatabaseTableSchemaProvider {

  /**
   * The outer key is the sensor name, which also equals the table name inside the statement; the
   * inner key is the database version. Entries are only added from the constructor.
   */
  private final Map<String, Map<Integer, String>> schemaMap = new HashMap<>();

  DatabaseTableSchemaProvider() {
    initSchemaMap();
  }

  /**
   * Returns string to execute on sqlite, for creating the table corresponding to the given sensor
   * for given database version
   *
   * @param sensorName      Sensor for which table schema is required
   * @param databaseVersion Related database version
   * @return the CREATE TABLE statement for the sensor's table
   */
  String getSchema(String sensorName, int databaseVersion) throws UnifyIDNotImplementedException {
    // Both failed lookups throw the same exception and message, so the message does not tell an
    // unknown sensor apart from an unsupported version. For example, getSchema("gyroscope", 8)
    // returns the gyroscope statement, while getSchema("gyroscope", 7) and getSchema("barometer",
    // 8) both throw.
    Map<Integer, String> versionToSchemaMap = schemaMap.get(sensorName);
    if (versionToSchemaMap == null) {
      throw new UnifyIDNotImplementedException(String.format("Sensor %s table schema not implemented", sensorName));
    }

    String schema = versionToSchemaMap.get(databaseVersion);
    if (schema == null) {
      throw new UnifyIDNotImplementedException(String.format("Sensor %s table schema not implemented", sensorName));
    }

    return schema;
  }

  /**
   * Each key matches the table name formatted into its statement, e.g. "bluetooth" for the table
   * built by getBluetoothLeTableSchema. A new sensor needs both a helper and a put here, and a
   * repeated key would replace the earlier entry.
   */
  private void initSchemaMap() {
    schemaMap.put("events", getEventsTableSchema());
    schemaMap.put("accelerometer", getAccelerometerTableSchema());
    schemaMap.put("gyroscope", getGyroscopeTableSchema());
    schemaMap.put("magnetometer", getMagnetometerTableSchema());
    schemaMap.put("bluetooth", getBluetoothLeTableSchema());
    schemaMap.put("location", getLocationTableSchema());
    schemaMap.put("wifi", getWifiTableSchema());
    schemaMap.put("rotation", getRotationTableSchema());
    schemaMap.put("grip", getGripSensorDataTableSchema());
    schemaMap.put("hrm_ir", getHrmIrSensorDataTableSchema());
    schemaMap.put("step_counter", getStepCounterTableSchema());
    schemaMap.put("step_detector", getStepDetectionTableSchema());
  }

  /**
   * UNIQUE (timestamp) ON CONFLICT IGNORE makes SQLite silently drop an insert whose timestamp is
   * already in the table, so of two readings with the same timestamp only the first is kept.
   */
  private Map<Integer, String> getStepCounterTableSchema() {
    Map<Integer, String> schema = new HashMap<>();
    String createQuery = String.format("CREATE TABLE %s (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "timestamp INTEGER," +
            "data REAL," +
            "UNIQUE (timestamp) ON CONFLICT IGNORE)",
        "step_counter");

    schema.put(8, createQuery);
    return schema;
  }

  /**
   * Same layout as step_counter, including the rule that a repeated timestamp is ignored instead
   * of failing the insert.
   */
  private Map<Integer, String> getStepDetectionTableSchema() {
    Map<Integer, String> schema = new HashMap<>();
    String createQuery = String.format("CREATE TABLE %s (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "timestamp INTEGER," +
            "data REAL," +
            "UNIQUE (timestamp) ON CONFLICT IGNORE)",
        "step_detector");

    schema.put(8, createQuery);
    return schema;
  }

  /**
   * There is no UNIQUE clause, so several events may share one timestamp; type and data are both
   * stored as text.
   */
  private Map<Integer, String> getEventsTableSchema() {
    Map<Integer, String> schema = new HashMap<>();
    String createQuery = String.format("CREATE TABLE %s (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "timestamp INTEGER," +
            "type TEXT," +
            "data TEXT)",
        "events");

    schema.put(8, createQuery);
    return schema;
  }

  /**
   * x, y and z hold one three-axis reading; as in the other motion tables, a row whose timestamp
   * is already present is ignored.
   */
  private Map<Integer, String> getAccelerometerTableSchema() {
    Map<Integer, String> schema = new HashMap<>();
    String createQuery = String.format("CREATE TABLE %s (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "timestamp INTEGER," +
            "x REAL," +
            "y REAL," +
            "z REAL," +
            "UNIQUE (timestamp) ON CONFLICT IGNORE)",
        "accelerometer");

    schema.put(8, createQuery);
    return schema;
  }

  /**
   * Same three-axis layout and duplicate-timestamp rule as the accelerometer table.
   */
  private Map<Integer, String> getGyroscopeTableSchema() {
    Map<Integer, String> schema = new HashMap<>();
    String createQuery = String.format("CREATE TABLE %s (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "timestamp INTEGER," +
            "x REAL," +
            "y REAL," +
            "z REAL," +
            "UNIQUE (timestamp) ON CONFLICT IGNORE)",
        "gyroscope");

    schema.put(8, createQuery);
    return schema;
  }

  /**
   * Same three-axis layout and duplicate-timestamp rule as the accelerometer table.
   */
  private Map<Integer, String> getMagnetometerTableSchema() {
    Map<Integer, String> schema = new HashMap<>();
    String createQuery = String.format("CREATE TABLE %s (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "timestamp INTEGER," +
            "x REAL," +
            "y REAL," +
            "z REAL," +
            "UNIQUE (timestamp) ON CONFLICT IGNORE)",
        "magnetometer");

    schema.put(8, createQuery);
    return schema;
  }

  /**
   * A single value column with no timestamp uniqueness, so unlike the three-axis tables every row
   * is kept even when timestamps repeat.
   */
  private Map<Integer, String> getGripSensorDataTableSchema() {
    Map<Integer, String> schema = new HashMap<>();
    String createQuery = String.format("CREATE TABLE %s (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "timestamp INTEGER," +
            "value REAL)",
        "grip");

    schema.put(8, createQuery);
    return schema;
  }

  /**
   * rssi, advertise flags and tx power are INTEGER columns and the remaining fields are TEXT; with
   * no uniqueness constraint, many devices can be stored under one timestamp.
   */
  private Map<Integer, String> getBluetoothLeTableSchema() {
    Map<Integer, String> schema = new HashMap<>();
    String createQuery = String.format("CREATE TABLE %s (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "timestamp INTEGER," +
            "address TEXT," +
            "name TEXT," +
            "rssi INTEGER," +
            "services_uuid TEXT," +
            "advertise_flags INTEGER," +
            "manufacturer_specific_data TEXT," +
            "service_data TEXT," +
            "tx_power_level INTEGER," +
            "appearance TEXT," +
            "connected TEXT)",
        "bluetooth");

    schema.put(8, createQuery);
    return schema;
  }

  /**
   * The measures are REAL, floor is TEXT and satellite_count is INTEGER; duplicate timestamps are
   * kept.
   */
  private Map<Integer, String> getLocationTableSchema() {
    Map<Integer, String> schema = new HashMap<>();
    String createQuery = String.format("CREATE TABLE %s (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "timestamp INTEGER," +
            "latitude REAL," +
            "longitude REAL," +
            "altitude REAL," +
            "horizontal_accuracy REAL," +
            "vertical_accuracy REAL," +
            "speed REAL," +
            "bearing REAL," +
            "floor TEXT," +
            "satellite_count INTEGER)",
        "location");

    schema.put(8, createQuery);
    return schema;
  }

  /**
   * No uniqueness on timestamp, so one scan can store a row for each network at the same time.
   */
  private Map<Integer, String> getWifiTableSchema() {
    Map<Integer, String> schema = new HashMap<>();
    String createQuery = String.format("CREATE TABLE %s (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "timestamp INTEGER," +
            "frequency INTEGER," +
            "rssi INTEGER," +
            "mac_address TEXT," +
            "network_name TEXT)",
        "wifi");

    schema.put(8, createQuery);
    return schema;
  }

  /**
   * Adds a fourth component w to the x, y, z layout; a duplicate timestamp is ignored.
   */
  private Map<Integer, String> getRotationTableSchema() {
    Map<Integer, String> schema = new HashMap<>();
    String createQuery = String.format("CREATE TABLE %s (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "timestamp INTEGER," +
            "x REAL," +
            "y REAL," +
            "z REAL," +
            "w REAL," +
            "UNIQUE (timestamp) ON CONFLICT IGNORE)",
        "rotation");

    schema.put(8, createQuery);
    return schema;
  }

  /**
   * Same layout as the grip table; its HashMap return type still fits the Map values held in
   * schemaMap.
   */
  private HashMap<Integer, String> getHrmIrSensorDataTableSchema() {
    HashMap<Integer, String> schema = new HashMap<>();
    String createQuery = String.format("CREATE TABLE %s (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "timestamp INTEGER," +
            "value REAL)",
        "hrm_ir");

    schema.put(8, createQuery);
    return schema;
  }

}
