/*
 * Converts between bytes, hex characters and strings, encodes a string into a ByteBuffer in a
 * named charset, and decodes NUL-terminated byte arrays as UTF-8.
 */
package com.zennenor.android.redx.util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

public class StringUtil {

    public static final boolean DEBUG_LOG = false;
    public static final String TAG = "StringUtil";

    public static String ByteToHex(byte src) {
        return String.format("%02X", src);
    }

    /**
     * Non-digits are treated as uppercase letters, and the mask applies after the arithmetic, so
     * 'C' gives 2 + 10 = 12.
     */
    public static int HexToByte( char alpha ) {
        return (('0' <= alpha) && ('9' >= alpha)) ? alpha - '0' : alpha - 'A' + 10 & 0xff;
    }

    public static ByteBuffer getByteBuffer(String str, String charset) {
        // The null test comes first so equalsIgnoreCase and trim never see null.
        if(charset == null || charset.equalsIgnoreCase("UTF-8") || charset.trim().length() == 0) {
            ByteBuffer buffer_byte = ByteBuffer.wrap(str.getBytes());
            return buffer_byte;

        } else {
            Charset utf8_charset = Charset.forName("UTF-8");
            Charset euckr_charset = Charset.forName(charset);

            // The default-charset bytes are read back as UTF-8 and re-encoded in the requested
            // charset; Charset.forName throws for unknown names.
            CharBuffer inBuffer = utf8_charset.decode(ByteBuffer.wrap(str.getBytes()));
            ByteBuffer buffer_byte = euckr_charset.encode(inBuffer);
            return buffer_byte;
        }
    }

    public static String getString(byte[] bytes) {
        String s = null;
        try {
            int len = bytes.length;
            int i = 0;

            // Stop at the first NUL terminator
            while (i < len) {
                if (bytes[i] == 0) {
                    break;
                }
                i++;
            }

            // An empty array or a leading NUL gives an empty string; with no NUL the whole array
            // is decoded.
            if(i == 0) {
                s = "";
                return s;
            }

            byte[] temp = Arrays.copyOf(bytes, i);
            s = new String(temp, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            s = new String(bytes);
        } catch (NullPointerException e) {
            e.printStackTrace();
            s = new String();
        }

        return s;
    }
}
