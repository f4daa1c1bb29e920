/*
 * Hashes strings: sha256Hex digests the UTF-8 bytes with SHA-256 and returns 64 uppercase hex
 * characters. Any failure in hash, including the checked one from the algorithm lookup, is
 * rethrown unchecked through rethrowUnchecked.
 */
package app;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

import java.nio.charset.StandardCharsets;

public final class HashUtil {
    public static final app.HashUtil INSTANCE;
    private static String hash(String input, String algorithm) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(input.getBytes(StandardCharsets.UTF_8));
            int length = digest.length;
            String hex = "";
            for (int i = 0; i < length; i++) {
                // Each byte becomes two lowercase hex digits, and %02x treats a negative byte as
                // unsigned, so -1 gives ff and 10 gives 0a.
                hex = hex + String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(digest[i])}, 1));
            }
            return hex;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static String sha256Hex(String input) {
        // Locale.US keeps the uppercasing of the hex letters a–f independent of the device locale.
        return hash(input, "SHA-256").toUpperCase(Locale.US);
    }

    private HashUtil() {
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
      HashUtil instance = new HashUtil();
      INSTANCE = instance;
    }
}
