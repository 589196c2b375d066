/*
 * Wraps libsodium through its JNI binding for Ed25519 signing in attached and detached modes,
 * sealed-box public-key encryption and secret-box symmetric encryption. The constructor loads the
 * native library and caches the libsodium size constants, and the methods size their output
 * buffers from those cached values, so an instance must be built before any call. Most methods
 * pass the native status to Util.isValid, which throws with the given message on a nonzero result,
 * and several also check the length libsodium reports back. getClientSignature serializes
 * registration fields into one byte array and signs it through the private sign helper.
 */
package id.unify.sdk;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.SecureRandom;

import okio.ByteString;

import org.libsodium.jni.NaCl;
import org.libsodium.jni.Sodium;
import org.libsodium.jni.crypto.SecretBox;
import org.libsodium.jni.crypto.Util;

public class SodiumWrapper {
  private int crypto_box_seal_bytes;
  private int crypto_sign_public_key_bytes;
  private int crypto_sign_secret_key_bytes;
  private int crypto_sign_bytes;

  SodiumWrapper() {
    // Loads and initializes the native library first, because the Sodium size getters below are
    // native calls.
    NaCl.sodium();
    crypto_box_seal_bytes = Sodium.crypto_box_sealbytes();
    crypto_sign_public_key_bytes = Sodium.crypto_sign_publickeybytes();
    crypto_sign_secret_key_bytes = Sodium.crypto_sign_secretkeybytes();
    crypto_sign_bytes = Sodium.crypto_sign_bytes();
  }

  /**
   * Draws a fresh 32-byte seed from SecureRandom and derives the pair from it; the result is
   * {publicKey, secretKey}.
   */
  byte[][] makeSigningKeyPair() {
    SecureRandom rd = new SecureRandom();
    byte[] seed = new byte[32];
    rd.nextBytes(seed);

    return makeSigningKeyPair(seed);
  }

  private byte[][] makeSigningKeyPair(byte[] signingSeed) {
    byte[] signingPublicKey = new byte[crypto_sign_public_key_bytes];
    byte[] signingSecretKey = new byte[crypto_sign_secret_key_bytes];
    // The seed fully determines the pair, so the same 32 seed bytes give the same keys.
    Util.isValid(Sodium.crypto_sign_seed_keypair(signingPublicKey, signingSecretKey, signingSeed),
        "Failed to generate a key pair");
    return new byte[][]{signingPublicKey, signingSecretKey};
  }

  byte[] signMessage(byte[] signingSecretKey, byte[] message) {
    // Attached mode: the output is the signature followed by the message, so a 10-byte message
    // needs crypto_sign_bytes + 10 bytes, which is 74 with Ed25519's 64-byte signature.
    byte[] signature = new byte[crypto_sign_bytes + message.length];
    int[] bufferLen = { 0 };
    Util.isValid(Sodium.crypto_sign(
        signature, bufferLen, message, message.length, signingSecretKey), "crypto_sign");
    // libsodium writes the real output length into bufferLen[0]; anything other than the full
    // buffer length is raised as an InternalError.
    if (bufferLen[0] != signature.length) {
      throw new InternalError("unexpected signed message length");
    }
    return signature;
  }

  byte[] unsignMessage(byte[] signingPublicKey, byte[] signedMessage) {
    // Input shorter than one signature cannot hold a signed message, and it would make the next
    // allocation size negative.
    if (signedMessage.length < crypto_sign_bytes) {
      throw new RuntimeException("unexpected message length");
    }

    // Strips the leading signature, so a 74-byte signed message yields a 10-byte message.
    // crypto_sign_open returns a nonzero status when the signature does not match the public key,
    // and Util.isValid then throws.
    byte[] message = new byte[signedMessage.length - crypto_sign_bytes];
    int[] messageLen = { 0 };
    Util.isValid(Sodium.crypto_sign_open(message, messageLen, signedMessage, signedMessage.length,
        signingPublicKey), "crypto_sign_open");
    if (messageLen[0] != message.length) {
      throw new InternalError("unexpected message length");
    }
    return message;
  }

  byte[] signInDetachedMode(byte[] signingSecretKey, byte[] message) {
    // Detached mode: the buffer holds only the signature, which travels beside the unchanged
    // message.
    byte[] signature = new byte[crypto_sign_bytes];
    int[] bufferLen = { 0 };
    Util.isValid(Sodium.crypto_sign_detached(
        signature, bufferLen, message, message.length, signingSecretKey), "crypto_sign");
    if (bufferLen[0] != signature.length) {
      throw new InternalError("unexpected signed message length");
    }
    return signature;
  }

  boolean verifyMessageSignature(byte[] signature, byte[] signingPublicKey, byte[] message) {
    // The status is inspected directly instead of going through Util.isValid, so a bad signature
    // returns false rather than throwing.
    int result = Sodium.crypto_sign_verify_detached(
            signature, message, message.length, signingPublicKey);
    if (result == -1) {
      return false;
    } else if (result == 0) {
      return true;
    } else {
      throw new InternalError(
              "Get unexpected result when verify message signature, result: " + result);
    }
  }

  byte[] encryptMessageWithPublicKey(
          byte[] receiverPublicKey, byte[] message) {
    // A sealed box adds a fixed overhead of crypto_box_sealbytes to the message, and only the
    // receiver's public key is needed to build it.
    byte[] cipherText = new byte[message.length + crypto_box_seal_bytes];
    Util.isValid(
        Sodium.crypto_box_seal(cipherText, message, message.length, receiverPublicKey),
        "crypto_box_seal");
    return cipherText;
  }

  public byte[] decryptMessageWithKeyPair(
          byte[] receiverPublicKey, byte[] receiverPrivateKey, byte[] cipherText) {
    // Inverse of encryptMessageWithPublicKey: the plaintext is the ciphertext length minus the
    // seal overhead, and opening needs both halves of the receiver's key pair. A ciphertext
    // shorter than that overhead makes this allocation size negative.
    byte[] signedMessage = new byte[cipherText.length - crypto_box_seal_bytes];
    Util.isValid(
        Sodium.crypto_box_seal_open(
            signedMessage, cipherText, cipherText.length, receiverPublicKey, receiverPrivateKey),
        "crypto_box_seal_open");
    return signedMessage;
  }

  public byte[] getSigningPublicKeyFromSigningSecretKey(byte[] secretKey) {
    byte[] signingPublicKey = new byte[crypto_sign_public_key_bytes];
    // Recovers the public key that an Ed25519 secret key carries, so a caller holding only the
    // secret key can rebuild the pair.
    Util.isValid(Sodium.crypto_sign_ed25519_sk_to_pk(signingPublicKey, secretKey),
            "Failed to generate signing public key from signing secret key");
    return signingPublicKey;
  }
  byte[] encryptMessageWithSecretKey(
          byte[] secretKey, byte[] message) {
    SecretBox box = new SecretBox(secretKey);
    SecureRandom rd = new SecureRandom();
    // 24 bytes matches the secret-box nonce size, and drawing a new random nonce on every call
    // keeps one key from reusing a nonce.
    byte[] nonce = new byte[24];
    rd.nextBytes(nonce);
    byte[] ciphertext = box.encrypt(nonce, message);
    // The output is laid out as the nonce followed by the ciphertext, which
    // decryptMessageWithSecretKey splits at byte 24.
    return Util.merge(nonce, ciphertext);
  }

  byte[] decryptMessageWithSecretKey(
          byte[] secretKey, byte[] nonceAndCipherText) {
    // At least the 24 nonce bytes must be present; whatever follows them is handed to
    // SecretBox.decrypt as the ciphertext.
    if (nonceAndCipherText.length < 24) {
      throw new RuntimeException("unexpected message length");
    }
    SecretBox box = new SecretBox(secretKey);
    // Example: a 60-byte input splits into bytes 0–23 as the nonce and bytes 24–59 as the
    // ciphertext.
    byte[] nonce =  Util.slice(nonceAndCipherText, 0, 24);
    byte[] ciphertext = Util.slice(nonceAndCipherText, nonce.length, nonceAndCipherText.length);
    return box.decrypt(nonce, ciphertext);
  }

  private byte[] sign(byte[] secretKey, byte[] message) {
    // The output buffer gets crypto_sign_bytes leading zero bytes to hold the signature; only
    // those first bytes are returned, so this is a detached signature over the combined output.
    // The return code is not checked.
    byte[] signature = Util.prependZeros(crypto_sign_bytes, message);
    int[] slen = { 0 };
    Sodium.crypto_sign_ed25519(signature, slen, message, message.length, secretKey);
    return Util.slice(signature, 0, crypto_sign_bytes);
  }

  // Signs a serialized message composed of the request data fields, each serialized in the
  // form `<fieldName>:<fieldValue>`. The final message will look like:
  //
  //     `customerUserId:value` +
  //     `customerId:value` +
  //     `signKeyType:value` +
  //     `signPubKey:value` +
  //     `timestamp:value`.
  byte[] getClientSignature(String customerUserId,
                            String customerId,
                            String signKeyType,
                            byte[] signPubKey,
                            byte[] clientSigningKey,
                            Long timestamp) {
    // Fixed capacity of 1024 bytes; serialized fields longer than that make put throw
    // BufferOverflowException.
    ByteBuffer buff = ByteBuffer.allocate(1024);
    buff.put(ByteString.encodeUtf8("customerUserId:" + customerUserId).toByteArray());
    buff.put(ByteString.encodeUtf8("customerId:" + customerId).toByteArray());
    buff.put(ByteString.encodeUtf8("signKeyType:" + signKeyType).toByteArray());
    buff.put(ByteString.encodeUtf8("signPubKey:").toByteArray());
    // The public key goes in as raw bytes, not text, right after its label, and no separators sit
    // between the fields.
    buff.put(signPubKey);
    buff.put(ByteString.encodeUtf8("timestamp:" + timestamp.toString()).toByteArray());
    // position() now equals the number of bytes written, so rewinding to 0 and copying that many
    // bytes drops the unused tail of the buffer.
    int dataEnd = buff.position();
    ((Buffer) buff).position(0);
    byte[] cleanedBytes = new byte[dataEnd];
    buff.get(cleanedBytes,0, dataEnd);
    // Returns only the crypto_sign_bytes-long detached signature, not the message itself.
    return sign(clientSigningKey, cleanedBytes);
  }
}
