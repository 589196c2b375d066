// Replacement for org.libsodium.jni.NaCl (libsodium-jni has no native library for a JVM): loads
// libsodium through lazysodium-java, whose jar bundles it for x86-64 and arm64.
package org.libsodium.jni;

import com.goterl.lazysodium.SodiumJava;

public class NaCl {
    private static SodiumJava sodium;

    /** Loads and initialises libsodium once; every call after the first returns the same binding. */
    public static synchronized SodiumJava sodium() {
        // Gives SodiumJava; libsodium-jni's sodium() gives Sodium.
        if (sodium == null) {
            SodiumJava loaded = new SodiumJava();
            if (loaded.sodium_init() < 0) {
                throw new IllegalStateException("sodium_init failed");
            }
            sodium = loaded;
        }
        return sodium;
    }

    private NaCl() {
    }
}
