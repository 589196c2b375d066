package id.unify.sdk;

/**
 * Signs compressed CSV data, encrypts it with the receiver's public key and uses the .ecsv extension
 */
class EcsvSerializer extends EncryptedSerializer {
  EcsvSerializer(byte[] receiverPublicKey, byte[] signingSecretKey) {
    // The chain is CSV, then compression, then sign and encrypt, so the receiver must decrypt,
    // verify, then decompress in the reverse order.
    super(new CompressedSerializer(new CsvSerializer()), receiverPublicKey, signingSecretKey, new SodiumWrapper());
  }

  @Override
  public String getFileExtension() {
    // Overrides the derived extension in the base class with a fixed ".ecsv".
    return ".ecsv";
  }
}
