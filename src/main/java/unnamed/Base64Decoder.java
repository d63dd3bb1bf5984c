/*
 * Decodes Base64 text with the platform codec.
 */
package unnamed;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 解码；不是合法的 Base64 时抛出 IOException
 */
public class Base64Decoder {
    public byte[] decodeBuffer(String s) throws IOException {
        try {
            return Base64.decode(s, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Malformed input is rethrown as an IOException, keeping the original cause.
            throw new IOException(e);
        }
    }
}
