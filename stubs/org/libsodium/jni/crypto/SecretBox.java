// Replacement for org.libsodium.jni.crypto.SecretBox: crypto_secretbox (XSalsa20-Poly1305) with a
// 32-byte key, handed on to libsodium through lazysodium-java.
package org.libsodium.jni.crypto;

import org.libsodium.jni.Sodium;

/**
 * Checks the 32-byte key and 24-byte nonce, sizes output as message plus 16 MAC bytes, and throws
 * through Util.isValid when libsodium fails.
 */
public class SecretBox {
    private static final int KEY_BYTES = 32;
    private static final int NONCE_BYTES = 24;
    private static final int MAC_BYTES = 16;

    private final byte[] key;

    public SecretBox(byte[] key) {
        if (key == null || key.length != KEY_BYTES) {
            throw new RuntimeException("Invalid key length");
        }
        this.key = key.clone();
    }

    public byte[] encrypt(byte[] nonce, byte[] message) {
        checkNonce(nonce);
        byte[] cipherText = new byte[message.length + MAC_BYTES];
        Util.isValid(Sodium.crypto_secretbox_easy(cipherText, message, message.length, nonce, key),
                "Encryption failed");
        return cipherText;
    }

    public byte[] decrypt(byte[] nonce, byte[] cipherText) {
        checkNonce(nonce);
        if (cipherText.length < MAC_BYTES) {
            throw new RuntimeException("Ciphertext too short");
        }
        byte[] message = new byte[cipherText.length - MAC_BYTES];
        Util.isValid(Sodium.crypto_secretbox_open_easy(message, cipherText, cipherText.length, nonce, key),
                "Decryption failed. Ciphertext failed verification");
        return message;
    }

    private static void checkNonce(byte[] nonce) {
        if (nonce == null || nonce.length != NONCE_BYTES) {
            throw new RuntimeException("Invalid nonce length");
        }
    }
}
