/*
 * Gathers device and sensor descriptions into maps and turns them into JSON text.
 * getDeviceMetadata combines a reflective dump of the public static fields of android.os.Build,
 * made by objectToMap, with one string map per sensor reported by SensorManager, and
 * mapToJsonString renders the result through Gson. Separately, getCsvFileMetadata fills a
 * CsvMetadata protobuf from client identifiers, build fields and any user-reported values saved in
 * preferences, and getCsvFileMetadataJsonString prints it as a one-line header starting with "# ".
 * All methods are static and share no mutable state.
 */
package id.unify.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;
import com.samsung.android.sdk.sensorextension.Ssensor;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

// Fetches device metadata by class reflections
abstract class DeviceMetadata {
  protected static final String TAG = DeviceMetadata.class.getSimpleName();

  /**
   * Compares against the primitive TYPE classes, so boxed classes such as Integer.class do not
   * match; String is the only non-primitive class accepted.
   */
  private static boolean isPrimitiveTypeOrString(Class c) {
    return c == String.class ||
        c == Boolean.TYPE ||
        c == Byte.TYPE ||
        c == Character.TYPE ||
        c == Short.TYPE ||
        c == Integer.TYPE ||
        c == Long.TYPE ||
        c == Float.TYPE ||
        c == Double.TYPE;
  }

  /**
   * Passing null as the object makes objectToMap read only the static fields of c; the new visited
   * map is shared by every nested call of this one dump.
   */
  static Map<String, Object> staticClassToMap(Class c) {
    return objectToMap(null, c, new IdentityHashMap<Object, Object>());
  }

  /**
   * Builds a name-sorted map from the public fields of c, including inherited ones as
   * Class.getFields returns them. Primitives and strings are stored as they are, arrays become
   * Object arrays, and any other value is recursed into. Entries in visited are never removed, so
   * the first reference to an object gets its full map and any later reference, cyclic or not,
   * yields an empty map.
   */
  static Map<String, Object> objectToMap(Object o, Class c, IdentityHashMap<Object, Object> visited) {
    Map<String, Object> map = new TreeMap<>();

    //Check if the object has been visited already, avoid recursion.
    if (visited.containsKey(o)) {
      return map;
    }

    // IdentityHashMap accepts a null key, so the static-class call records itself as well.
    visited.put(o, o);
    for (Field field : c.getFields()) {
      int modifiers = field.getModifiers();
      //Only static fields for a class (o == null), only instance fields for an object
      if ((Modifier.isStatic(modifiers) && o == null) ||
          (!Modifier.isStatic(modifiers) && o != null)) {
        Object value;
        try {
          field.setAccessible(true);
          value = field.get(o);
          // Null-valued fields are left out of the map instead of being stored as null.
          if (value == null) {
            continue;
          }
        } catch (IllegalAccessException e) {
          // A field that cannot be read is logged and skipped, and the rest of the walk continues.
          Log.v(TAG, "Error accessing field: " + field);
          continue;
        }

        if (isPrimitiveTypeOrString(field.getType())) {
          map.put(field.getName(), value);
        } else if (field.getType().isArray()) {
          Object subValue;
          // Elements are copied into a new Object array of the same length; null elements are
          // skipped and stay null at their index, e.g. [a, null, b] becomes [map of a, null, map
          // of b].
          Object newArray = Array.newInstance(Object.class, Array.getLength(value));
          for (int i = 0; i < Array.getLength(value); i++) {
            subValue = Array.get(value, i);
            if (subValue == null) {
              continue;
            }

            // The element of a primitive array comes boxed, e.g. as Integer, so the array's
            // component type tells that it is a value rather than an object to recurse into.
            if (isPrimitiveTypeOrString(subValue.getClass()) || field.getType().getComponentType().isPrimitive()) {
              Array.set(newArray, i, subValue);
            } else {
              // Object elements are recursed into using their runtime class, sharing visited with
              // the rest of the walk.
              Map<String, Object> subMap = objectToMap(subValue, subValue.getClass(), visited);
              Array.set(newArray, i, subMap);
            }
          }
          map.put(field.getName(), newArray);
        } else {
          // Uses the value's runtime class rather than the declared field type, so public fields
          // added by a subclass are included.
          Map<String, Object> subMap = objectToMap(value, value.getClass(), visited);
          map.put(field.getName(), subMap);
        }
      }
    }

    return map;
  }

  /// Returns device metadata in a Metadata object
  /// Relies on const classes within android.os.Build
  static Map<String, Object> getDeviceMetadata(Context context) {
    // A TreeMap keeps the keys sorted, so the JSON lists androidBuild, client and sensors in that
    // order.
    Map<String, Object> metadata = new TreeMap<>();

    // Only Build's own public static fields are read here; nested classes such as Build.VERSION
    // are not fields, so their values are not part of this map.
    Map<String, Object> build = staticClassToMap(Build.class);
    metadata.put("androidBuild", build);

    metadata.put("client", "Android SDK 0.1.11-1522-cfe7617-cfe7617e7c812d04d27dc16912f45d31981bbcab");

    List<Map<String, String>> sensorInfo = getAllSensorMetadata(context);
    metadata.put("sensors", sensorInfo);

    return metadata;
  }

  static String getDeviceMetadataString(Context context) {
    Map<String, Object> deviceMetadataMap = getDeviceMetadata(context);
    return mapToJsonString(deviceMetadataMap);
  }

  static List<Map<String, String>> getAllSensorMetadata(Context context) {
    List<Map<String, String>> result = new LinkedList<>();
    // When the sensor service is unavailable, the list comes back empty rather than null.
    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    if (sensorManager != null) {
      List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
      for (Sensor sensor : sensors) {
        Map<String, String> sensorMetadata = getSensorMetadata(sensor);
        result.add(sensorMetadata);
      }
    }

    return result;
  }

  /**
   * Returns null for a null sensor. Every value is stored as a string, and a key whose getter
   * needs a newer API level is simply absent on older devices, so the set of keys varies by
   * device.
   */
  static Map<String, String> getSensorMetadata(Sensor sensor) {
    Map<String, String> sensorMetadata;

    if (sensor == null) {
      sensorMetadata = null;
    } else {
      sensorMetadata = new TreeMap<>();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // Sensor.getReportingMode(): returns type int, requires API level 21
        sensorMetadata.put("reportingMode", Integer.toString(sensor.getReportingMode()));
      }

      sensorMetadata.put("name", sensor.getName());
      sensorMetadata.put("vendor", sensor.getVendor());
      sensorMetadata.put("type", Integer.toString(sensor.getType()));
      sensorMetadata.put("version", Integer.toString(sensor.getVersion()));

      sensorMetadata.put("maximumRange", Float.toString(sensor.getMaximumRange()));
      sensorMetadata.put("resolution", Float.toString(sensor.getResolution()));
      sensorMetadata.put("power", Float.toString(sensor.getPower()));
      sensorMetadata.put("minDelay", Integer.toString(sensor.getMinDelay()));

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // Sensor.getFifoReservedEventCount(): returns type int, requires API level 19 (Kitkat)
        sensorMetadata.put("fifoReservedEventCount", Integer.toString(sensor.getFifoReservedEventCount()));
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // Sensor.getFifoMaxEventCount(): returns type int, requires API level 19 (Kitkat)
        sensorMetadata.put("fifoMaxEventCount", Integer.toString(sensor.getFifoMaxEventCount()));
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
        // Sensor.getStringType(): returns String, requires API level 20 (KITKAT_WATCH)
        sensorMetadata.put("stringType", sensor.getStringType());
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Sensor.getId(): returns int
        sensorMetadata.put("id", Integer.toString(sensor.getId()));
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // Sensor.getMaxDelay(): returns int
        sensorMetadata.put("maxDelay", Integer.toString(sensor.getMaxDelay()));
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // Sensor.isWakeUpSensor(): returns boolean
        sensorMetadata.put("wakeUpSensor", Boolean.toString(sensor.isWakeUpSensor()));
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Sensor.isDynamicSensor(): return boolean
        sensorMetadata.put("dynamicSensor", Boolean.toString(sensor.isDynamicSensor()));

        // Sensor.isAdditionalInfoSupported(): return boolean
        sensorMetadata.put("additionalInfoSupported", Boolean.toString(sensor.isAdditionalInfoSupported()));
      }
    }

    return sensorMetadata;
  }

  /**
   * Mirrors the Sensor variant for Ssensor and writes getMaxRange under the same "maximumRange"
   * key, so both give maps with matching keys; it has fewer keys and no API-level checks.
   */
  static Map<String, String> getSensorMetadata(Ssensor sensor) {
    Map<String, String> sensorMetadata;

    if (sensor == null) {
      sensorMetadata = null;
    } else {
      sensorMetadata = new TreeMap<>();
      sensorMetadata.put("name", sensor.getName());
      sensorMetadata.put("vendor", sensor.getVendor());
      sensorMetadata.put("type", Integer.toString(sensor.getType()));
      sensorMetadata.put("version", Integer.toString(sensor.getVersion()));

      sensorMetadata.put("maximumRange", Float.toString(sensor.getMaxRange()));
      sensorMetadata.put("resolution", Float.toString(sensor.getResolution()));
      sensorMetadata.put("power", Float.toString(sensor.getPower()));
      sensorMetadata.put("minDelay", Integer.toString(sensor.getMinDelay()));
      sensorMetadata.put("fifoMaxEventCount", Integer.toString(sensor.getFifoMaxEventCount()));
    }

    return sensorMetadata;
  }

  static String mapToJsonString(Map map) {
    // Strips newline characters from the Gson output so the JSON stays on one line.
    return new Gson().toJson(map).replace("\n", "");
  }

  /**
   * A null sensor gives a null map, which is still handed to Gson.
   */
  static String getSensorMetadataString(Sensor sensor) {
    Map<String, String> sensorMetadataMap = getSensorMetadata(sensor);
    return mapToJsonString(sensorMetadataMap);
  }

  static CsvMetadataProto.CsvMetadata getCsvFileMetadata(Context context, ConfigProto.SensorType sensorType) {
    CsvMetadataProto.CsvMetadata.Builder csvMetadataBuilder = CsvMetadataProto.CsvMetadata.newBuilder();
    csvMetadataBuilder.setCustomerId(ClientDataProvider.getCustomerId());
    csvMetadataBuilder.setClientId(ClientDataProvider.getDeviceId());
    // elapsedRealtime is in milliseconds, so multiplying by 1,000,000 gives nanoseconds since boot
    // before transformTimestamp is applied; for example, 5,000 ms becomes 5,000,000,000 ns.
    csvMetadataBuilder.setTimestamp(Utilities.transformTimestamp(SystemClock.elapsedRealtime() * 1000000L));
    csvMetadataBuilder.setSensor(sensorType);
    csvMetadataBuilder.setSdkVersion("0.8.22");
    csvMetadataBuilder.setAppName(context.getApplicationInfo().packageName);
    csvMetadataBuilder.setPlatform(CsvMetadataProto.PlatformType.ANDROID);
    csvMetadataBuilder.setPlatformVersion(String.valueOf(Build.VERSION.SDK_INT));
    csvMetadataBuilder.setDeviceModel(Build.MODEL);
    csvMetadataBuilder.setDeviceManufacturer(Build.MANUFACTURER);

    // User-reported fields are copied only when present: strings must be non-null and non-empty,
    // the other values non-null, and absent ones stay unset in the proto.
    PreferenceInterface pref = Preferences.getInstance(context);
    UserReportedMetadata userReportedMetadata = UserReportedMetadata.readFromPreferences(pref);
    // Set user-reported metadata if present
    if (!Strings.isNullOrEmpty(userReportedMetadata.residentCountry)) {
      csvMetadataBuilder.setUserCountry(userReportedMetadata.residentCountry);
    }
    if (!Strings.isNullOrEmpty(userReportedMetadata.residentState)) {
      csvMetadataBuilder.setUserState(userReportedMetadata.residentState);
    }
    if (!Strings.isNullOrEmpty(userReportedMetadata.residentCity)) {
      csvMetadataBuilder.setUserCity(userReportedMetadata.residentCity);
    }
    if (userReportedMetadata.gender != null) {
      csvMetadataBuilder.setUserGender(userReportedMetadata.gender.toString());
    }
    if (userReportedMetadata.dateOfBirthInEpoch != null) {
      csvMetadataBuilder.setUserBirthDate(userReportedMetadata.dateOfBirthInEpoch.intValue());
    }
    if (userReportedMetadata.heightInCentimeters != null ) {
      csvMetadataBuilder.setUserHeight(userReportedMetadata.heightInCentimeters);
    }
    if (userReportedMetadata.weightInKilograms != null ) {
      csvMetadataBuilder.setUserWeight(userReportedMetadata.weightInKilograms);
    }

    return csvMetadataBuilder.build();
  }

  static String getCsvFileMetadataJsonString(Context context, ConfigProto.SensorType sensorType) {
    CsvMetadataProto.CsvMetadata metadata = getCsvFileMetadata(context, sensorType);
    String result = "";
    // The printer omits insignificant whitespace, so the JSON is one line. If conversion fails,
    // the exception is reported and result stays empty, so the method still returns "# " followed
    // by a newline.
    try {
      result = JsonFormat.printer().omittingInsignificantWhitespace().print(metadata);
    } catch (InvalidProtocolBufferException e) {
      UnifyIDLogger.reportException(e, "Failed to convert proto to json.");
    }
    return "# " + result + "\n";
  }
}
