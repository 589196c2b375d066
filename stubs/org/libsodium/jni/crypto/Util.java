// Replacement for org.libsodium.jni.crypto.Util: the byte-array helpers and the return-code check
// that SodiumWrapper calls.
package org.libsodium.jni.crypto;

import java.util.Arrays;

public class Util {

    /** Returns true for libsodium's success code 0, and throws with the given message otherwise. */
    public static boolean isValid(int status, String message) {
        if (status != 0) {
            throw new RuntimeException(message);
        }
        return true;
    }

    public static byte[] merge(byte[] first, byte[] second) {
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /** The bytes from index {@code start} (inclusive) to {@code end} (exclusive). */
    public static byte[] slice(byte[] buffer, int start, int end) {
        return Arrays.copyOfRange(buffer, start, end);
    }

    /** {@code n} zero bytes followed by the message. */
    public static byte[] prependZeros(int n, byte[] message) {
        return merge(new byte[n], message);
    }

    private Util() {
    }
}
