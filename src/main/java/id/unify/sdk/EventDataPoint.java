/*
 * Holds one app event as a type and optional text data with a timestamp, either taken when
 * constructed or given, and renders it as one CSV line that matches the header
 * timestamp,type,data.
 */
package id.unify.sdk;

public class EventDataPoint extends SensorDataPoint {

  /**
   * The type of the event
   */
  String type;

  /**
   * Any additional string data about the event
   */
  String data;

  /**
   * Leaves data null, and EventsTableEditor skips such events when writing to the events table.
   */
  EventDataPoint(String event) {
    super(Utilities.getCurrentTimestamp());
    this.type = event;
  }

  EventDataPoint(String type, String data) {
    super(Utilities.getCurrentTimestamp());
    this.type = type;
    this.data = data;
  }

  EventDataPoint(long timestamp, String type, String data) {
    super(timestamp);
    this.type = type;
    this.data = data;
  }

  @Override
  public String toString() {
    return toCsvLine();
  }

  @Override
  public String getCsvHeader() {
    return "timestamp,type,data\n";
  }

  @Override
  public String toCsvLine() {
    return CsvSerializer.serialize(this.timestampMicros, this.type, this.data);
  }
}
