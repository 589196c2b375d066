package id.unify.sdk;

import android.support.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * Provides abstract methods to serialize sensor data so that it can be uploaded to the server.
 */
abstract class Serializer {
    /**
     * Method that converts the input stream of sensor data into a binary array.
     *
     * @param serializedDataInputStream Input stream of bytes with sensor data.
     * @param dataHeader Line written before the data, if not null; implementations decides whether to use.
     * @return Binary array with the data converted to the proper format.
     * @throws IOException if reading the stream fails
     */
    public abstract byte[] serialize(InputStream serializedDataInputStream, @Nullable String dataHeader)
            throws IOException;

    /**
     * Method that converts an iterator of sensor data into a binary array.
     *
     * @param sensorDataRawDataIterator Iterator of sensor data.
     * @param dataHeader Line written before the data, if not null; implementations decides whether to use.
     * @return Binary array with the data converted to the proper format.
     */
    public abstract byte[] serialize(Iterator<SensorDataPoint> sensorDataRawDataIterator,
                                     @Nullable String dataHeader);

    /**
     * Method that returns the sensor file extension for the chosen serialization, EG, .csv
     *
     * @return file extension such as .csv
     */
    public abstract String getFileExtension();
}
