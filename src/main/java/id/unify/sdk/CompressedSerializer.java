package id.unify.sdk;

import android.support.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses the output of another serializer with GZIP.
 */
class CompressedSerializer extends Serializer {
    private final Serializer innerSerializer;

    CompressedSerializer(Serializer innerSerializer) {
        this.innerSerializer = innerSerializer;
    }

    @Override
    public byte[] serialize(InputStream serializedDataInputStream, @Nullable String dataHeader)
            throws IOException {
        return compress(innerSerializer.serialize(serializedDataInputStream, dataHeader));
    }

    @Override
    public byte[] serialize(Iterator<SensorDataPoint> sensorDataRawDataIterator,
                            @Nullable String dataHeader) {
        try {
            return compress(innerSerializer.serialize(sensorDataRawDataIterator, dataHeader));
        } catch (IOException e) {
            // Writing to memory does not fail.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getFileExtension() {
        return innerSerializer.getFileExtension() + ".gz";
    }

    private static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(output);
        gzip.write(data);
        gzip.close();
        return output.toByteArray();
    }
}
