package id.unify.sdk;

/**
 * Abstract class to be implemented or extended by other classes so that they can be stored to the DB, request data, and serialize data.
 */
abstract class SensorDataPoint {
    long timestampMicros;
    /**
     * The id is set only after a point is read back from the database; before that it stays 0.
     */
    long id; // row id in the database

    protected SensorDataPoint(long timestamp) {
        this.timestampMicros = timestamp;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Two points are equal when their timestamps match, regardless of type or values, and hashCode
     * agrees with this.
     */
    @Override
    public boolean equals(Object object) {
        boolean res = false;
        if (object != null && object instanceof SensorDataPoint) {
            res = this.timestampMicros == ((SensorDataPoint) object).timestampMicros;
        }
        return res;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(this.timestampMicros).hashCode();
    }

    /**
     * Get the header for CSV file
     * @return header
     */
    public abstract String getCsvHeader();

    /**
     * Convert sample into a single line string
     * @return string in format timestamp, value(s)
     */
    public abstract String toCsvLine();

    /**
     * Convert sample into a single line string, same format as {@link SensorDataPoint#toCsvLine()}
     *
     * @return string in format timestamp, value(s)
     */
    @Override
    public abstract String toString();
}
