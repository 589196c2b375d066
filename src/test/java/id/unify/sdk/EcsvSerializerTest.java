/*
 * Round-trips an ECSV file. makeFile stores customer, device and user metadata in Preferences and
 * builds a gyroscope metadata header. EcsvSerializer then turns two 3-axis points into a file for
 * a fresh server box key pair, using clientKeys[1]. open reverses this as the receiver would. The
 * tests check the CSV text and the header's fields, and check that a flipped bit or another
 * client's public key makes opening throw. setUp resets the Preferences singleton and
 * re-initialises the client data provider and logger before every test.
 */
package id.unify.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.google.protobuf.util.JsonFormat;
import com.goterl.lazysodium.interfaces.Box;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsodium.jni.NaCl;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EcsvSerializerTest {
    private Context context;
    private SodiumWrapper sodium;
    private byte[][] clientKeys;
    /**
     * Filled by crypto_box_keypair in setUp; only the public half goes to the serializer.
     */
    private final byte[] serverPublicKey = new byte[Box.PUBLICKEYBYTES];
    private final byte[] serverSecretKey = new byte[Box.SECRETKEYBYTES];

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        new Preferences((PreferenceInterface) null); // drop the singleton of an earlier test
        ClientDataProvider.init(context);
        UnifyIDLogger.init(context);
        sodium = new SodiumWrapper();
        // Index 0 is the public key that open verifies with; index 1 goes to the serializer.
        clientKeys = sodium.makeSigningKeyPair();
        NaCl.sodium().crypto_box_keypair(serverPublicKey, serverSecretKey);
    }

    private byte[] makeFile() {
        PreferenceInterface preferences = Preferences.getInstance(context);
        preferences.putString(Preferences.CUSTOMER_ID, "customer-1");
        preferences.putString(Preferences.DEVICE_ID, "client-1");
        UserReportedMetadata.saveToPreferences(preferences,
                new UserReportedMetadata("US", "NY", "New York City", Gender.FEMALE, 631152000, 170.0, 60.0));
        // Built after the writes above, so the header carries them.
        String header = DeviceMetadata.getCsvFileMetadataJsonString(context, ConfigProto.SensorType.GYROSCOPE);
        return new EcsvSerializer(serverPublicKey, clientKeys[1]).serialize(Arrays.<SensorDataPoint>asList(
                new SensorDataPoint3d(1000L, 1f, 2f, 3f), new SensorDataPoint3d(2000L, -0.5f, 0f, 9.81f)).iterator(), header);
    }

    /** What the receiver does: seal-open with its key pair, sign-open with the client's key, decompress. */
    private String open(byte[] file, byte[] clientPublicKey) throws IOException {
        // The layers unwrap in a fixed order: the sealed box outside, the signed message inside
        // it, and the gzip stream innermost.
        byte[] signed = sodium.decryptMessageWithKeyPair(serverPublicKey, serverSecretKey, file);
        byte[] compressed = sodium.unsignMessage(clientPublicKey, signed);
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(compressed));
        ByteArrayOutputStream csv = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1; n is the number of bytes filled on each pass.
        for (int n; (n = gzip.read(buffer)) != -1; ) {
            csv.write(buffer, 0, n);
        }
        return new String(csv.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void ecsvFileOpensBackIntoTheCsvWithItsMetadataHeader() throws Exception {
        // Expects four lines: the header comment, the column names and the two rows.
        String[] lines = open(makeFile(), clientKeys[0]).split("\n");

        assertEquals(4, lines.length);
        assertTrue(lines[0], lines[0].startsWith("# {"));
        CsvMetadataProto.CsvMetadata.Builder metadata = CsvMetadataProto.CsvMetadata.newBuilder();
        // substring(2) drops the "# " prefix before the JSON is merged into the proto builder.
        JsonFormat.parser().merge(lines[0].substring(2), metadata);
        assertEquals("customer-1", metadata.getCustomerId());
        assertEquals("client-1", metadata.getClientId());
        assertEquals(ConfigProto.SensorType.GYROSCOPE, metadata.getSensor());
        assertEquals(CsvMetadataProto.PlatformType.ANDROID, metadata.getPlatform());
        assertEquals("FEMALE", metadata.getUserGender());
        assertEquals("US", metadata.getUserCountry());
        assertEquals("NY", metadata.getUserState());
        assertEquals("New York City", metadata.getUserCity());
        assertEquals(631152000L, metadata.getUserBirthDate());
        assertEquals(170.0, metadata.getUserHeight(), 0.0);
        assertEquals(60.0, metadata.getUserWeight(), 0.0);

        assertEquals("timestamp,x,y,z", lines[1]);
        // Timestamps stay as given (1000, 2000) and floats print in Java's float form, e.g. 9.81f
        // as "9.81".
        assertEquals("1000,1.0,2.0,3.0", lines[2]);
        assertEquals("2000,-0.5,0.0,9.81", lines[3]);
    }

    @Test
    public void tamperedOrForeignFileFailsToOpen() throws Exception {
        byte[] file = makeFile();
        byte[] tampered = file.clone();
        // Flipping one bit in the middle breaks the sealed box's authentication.
        tampered[tampered.length / 2] ^= 1;
        try {
            open(tampered, clientKeys[0]);
            fail("a tampered file opened");
        } catch (RuntimeException expected) {
            // the sealed box no longer authenticates
        }

        // This fresh pair's public key never signed the file, so sign-open must fail.
        byte[] otherClientPublicKey = sodium.makeSigningKeyPair()[0];
        try {
            open(file, otherClientPublicKey);
            fail("a file signed by another client opened");
        } catch (RuntimeException expected) {
            // the signature is not the claimed client's
        }
    }

    @Test
    public void loggerStartsAndReportsWithNoDsnSet() {
        // Passes when neither call throws: with no DSN configured, the logger still accepts
        // reports.
        UnifyIDLogger.reportException(new IllegalStateException("test"), "a report");
        UnifyIDLogger.reportWarning("a warning");
    }
}
