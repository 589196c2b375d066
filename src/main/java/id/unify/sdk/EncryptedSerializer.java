/*
 * Wraps another Serializer: each serialize call lets the inner serializer produce plain bytes,
 * signs them with the signing secret key, and then encrypts the signed message for the receiver's
 * public key through SodiumWrapper. The keys and the wrapper come from the constructor and are
 * reused for every call.
 */
package id.unify.sdk;

import android.support.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

class EncryptedSerializer extends Serializer {

  private byte[] receiverPublicKey;
  private byte[] signingSecretKey;
  private Serializer innerSerializer;
  private SodiumWrapper sodiumWrapper;

  EncryptedSerializer(Serializer innerSerializer, byte[] receiverPublicKey, byte[] signingSecretKey, SodiumWrapper sodiumWrapper) {
    this.innerSerializer = innerSerializer;
    this.receiverPublicKey = receiverPublicKey;
    this.signingSecretKey = signingSecretKey;
    this.sodiumWrapper = sodiumWrapper;
  }

  @Override
  public byte[] serialize(Iterator<SensorDataPoint> dataPoints, @Nullable String dataHeader) {
    // Signing comes before encryption, so the signature is carried inside the ciphertext and can
    // only be checked after decryption.
    byte[] unencryptedBytes = innerSerializer.serialize(dataPoints, dataHeader);
    byte[] signedMessage = sodiumWrapper.signMessage(signingSecretKey, unencryptedBytes);
    return sodiumWrapper.encryptMessageWithPublicKey(receiverPublicKey, signedMessage);
  }

  @Override
  public byte[] serialize(InputStream dataInput, @Nullable String dataHeader) throws IOException {
    byte[] unencryptedBytes = innerSerializer.serialize(dataInput, dataHeader);
    byte[] signedMessage = sodiumWrapper.signMessage(signingSecretKey, unencryptedBytes);
    return sodiumWrapper.encryptMessageWithPublicKey(receiverPublicKey, signedMessage);
  }

  @Override
  public String getFileExtension() {
    return ".es" + innerSerializer.toString().substring(1);
  }
}
