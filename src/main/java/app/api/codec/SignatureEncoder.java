/*
 * Uses NO_WRAP because Android's default Base64 flags insert a line break every 76 characters of
 * output.
 */
package app.api.codec;

import android.util.Base64;

/**
 * Turns a request signature digest into the text sent as "_s".
 */
public class SignatureEncoder {
    /**
     * Base64 text of the digest, with no line breaks.
     */
    public static String encode(byte[] digest) {
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }
}
