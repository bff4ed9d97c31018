/*
 * Checks Base64Codec against known encodings and the JDK encoder: padded output with no line
 * breaks, a round trip of every byte value, whitespace skipped while decoding, and null for a
 * string containing a character outside the alphabet.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Base64CodecTest {

    @Test
    public void encodesWithPaddingAndNoLineBreaks() {
        assertEquals("TWFu", Base64Codec.encodeBase64("Man".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("TWE=", Base64Codec.encodeBase64("Ma".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("TQ==", Base64Codec.encodeBase64("M".getBytes(StandardCharsets.US_ASCII)));
        // 256 bytes make 85 full 3-byte groups plus one leftover byte, so the output ends in "=="
        // and every 6-bit index value occurs somewhere in it.
        byte[] all = new byte[256];
        for (int i = 0; i < all.length; i++) all[i] = (byte) i;
        String encoded = Base64Codec.encodeBase64(all);
        assertEquals(java.util.Base64.getEncoder().encodeToString(all), encoded);
        assertArrayEquals(all, Base64Codec.decodeBase64(encoded));
    }

    @Test
    public void decodeIgnoresWhitespace() {
        assertArrayEquals("Many hands".getBytes(StandardCharsets.US_ASCII),
                Base64Codec.decodeBase64(" TWFu eSBo\r\nYW5k\tcw== "));
    }

    @Test
    public void aCharOutsideTheAlphabetBeforeOnePadIsMalformed() {
        // The accented character is not a Base64 symbol, and the decoder is expected to return
        // null rather than throw.
        assertNull(Base64Codec.decodeBase64("TWFuTW\u00e9="));
    }
}
