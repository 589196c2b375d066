// Replacement for org.libsodium.jni.Sodium: the static libsodium functions SodiumWrapper calls, in
// libsodium-jni's form (int[] length outputs), each handed on to libsodium through lazysodium-java.
package org.libsodium.jni;

import com.goterl.lazysodium.interfaces.Box;
import com.goterl.lazysodium.interfaces.Sign;
import com.sun.jna.ptr.LongByReference;

/**
 * Size getters return lazysodium's constants; other calls go to the binding NaCl.sodium() loads on
 * first use, and where libsodium-jni takes an int[] length output, the length lazysodium writes to
 * a LongByReference is cast to int into element 0.
 */
public class Sodium {

    public static int crypto_box_sealbytes() {
        return Box.SEALBYTES;
    }

    public static int crypto_sign_publickeybytes() {
        return Sign.PUBLICKEYBYTES;
    }

    public static int crypto_sign_secretkeybytes() {
        return Sign.SECRETKEYBYTES;
    }

    public static int crypto_sign_bytes() {
        return Sign.BYTES;
    }

    public static int crypto_sign_seed_keypair(byte[] pk, byte[] sk, byte[] seed) {
        return NaCl.sodium().crypto_sign_seed_keypair(pk, sk, seed);
    }

    public static int crypto_sign(byte[] sm, int[] smlen, byte[] m, int mlen, byte[] sk) {
        LongByReference len = new LongByReference();
        int result = NaCl.sodium().crypto_sign(sm, len.getPointer(), m, mlen, sk);
        smlen[0] = (int) len.getValue();
        return result;
    }

    public static int crypto_sign_open(byte[] m, int[] mlen, byte[] sm, int smlen, byte[] pk) {
        LongByReference len = new LongByReference();
        int result = NaCl.sodium().crypto_sign_open(m, len.getPointer(), sm, smlen, pk);
        mlen[0] = (int) len.getValue();
        return result;
    }

    public static int crypto_sign_detached(byte[] sig, int[] siglen, byte[] m, int mlen, byte[] sk) {
        LongByReference len = new LongByReference();
        int result = NaCl.sodium().crypto_sign_detached(sig, len.getPointer(), m, mlen, sk);
        siglen[0] = (int) len.getValue();
        return result;
    }

    public static int crypto_sign_verify_detached(byte[] sig, byte[] m, int mlen, byte[] pk) {
        return NaCl.sodium().crypto_sign_verify_detached(sig, m, mlen, pk);
    }

    /** libsodium's crypto_sign_ed25519 is its default crypto_sign. */
    public static int crypto_sign_ed25519(byte[] sm, int[] smlen, byte[] m, int mlen, byte[] sk) {
        return crypto_sign(sm, smlen, m, mlen, sk);
    }

    public static int crypto_sign_ed25519_sk_to_pk(byte[] pk, byte[] sk) {
        return NaCl.sodium().crypto_sign_ed25519_sk_to_pk(pk, sk);
    }

    public static int crypto_box_seal(byte[] c, byte[] m, int mlen, byte[] pk) {
        return NaCl.sodium().crypto_box_seal(c, m, mlen, pk);
    }

    public static int crypto_box_seal_open(byte[] m, byte[] c, int clen, byte[] pk, byte[] sk) {
        return NaCl.sodium().crypto_box_seal_open(m, c, clen, pk, sk);
    }

    public static int crypto_secretbox_easy(byte[] c, byte[] m, int mlen, byte[] n, byte[] k) {
        return NaCl.sodium().crypto_secretbox_easy(c, m, mlen, n, k);
    }

    public static int crypto_secretbox_open_easy(byte[] m, byte[] c, int clen, byte[] n, byte[] k) {
        return NaCl.sodium().crypto_secretbox_open_easy(m, c, clen, n, k);
    }

    private Sodium() {
    }
}
