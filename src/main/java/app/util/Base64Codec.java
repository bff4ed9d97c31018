package app.util;

/**
 * Standard Base64 alphabet (A-Z, a-z, 0-9, '+', '/') with '=' padding. Output contains no line
 * breaks, and whitespace is ignored on input.
 */
public final class Base64Codec {
    public static final int DECODE_TABLE_SIZE = 128;
    public static final int ENCODE_TABLE_SIZE = 64;
    public static final int BITS_PER_GROUP = 24;
    public static final int BITS_PER_BYTE = 8;
    public static final int BITS_PER_HALF_BYTE_PAIR = 16;
    public static final int CHARS_PER_QUANTUM = 4;
    public static final int NEGATIVE_BYTE_FLAG = -128;

    /*
        The character that serves as padding when the input is not a multiple of 3 bytes
     */
    public static char PAD_CHAR = '=';

    /*
        Maps a character to its 6-bit value, -1 for characters outside the alphabet
     */
    public static byte[] DECODE_TABLE = new byte[DECODE_TABLE_SIZE];

    /*
        Maps a 6-bit value to its Base64 character
     */
    public static char[] ENCODE_TABLE = new char[ENCODE_TABLE_SIZE];

    static {
        /*
            Initialize the DECODE_TABLE to EXCLUDED VALUE (-1), as default value
         */
        for (int i = 0; i < DECODE_TABLE_SIZE; i++)
            DECODE_TABLE[i] = -1;

        /*
            Initialize the DECODE_TABLE mapping for the base64 characters
         */
        for (int i = 'Z'; i >= 'A'; i--)
            DECODE_TABLE[i] = (byte) (i - 'A');
        for (int i = 'z'; i >= 'a'; i--)
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        for (int i = '9'; i >= '0'; i--)
            DECODE_TABLE[i] = (byte) (i - '0' + 52);

        /*
            Initialize DECODE_TABLE mapping for the special base64 characters
         */
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        /*
            Initialize the ENCODE_TABLE, i.e. the 6-bit value to character mapping
         */
        for (int i = 0; i <= 25; i++) ENCODE_TABLE[i] = (char) ('A' + i);
        for (int i = 26, j = 0; i <= 51; i++, j++) ENCODE_TABLE[i] = (char) ('a' + j);
        for (int i = 52, j = 0; i <= 61; i++, j++) ENCODE_TABLE[i] = (char) ('0' + j);
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * @return whether the character belongs to the Base64 alphabet
     */
    public static boolean isBase64Char(char c) {
        // The bound check stops chars at or above 128 from indexing past DECODE_TABLE.
        return (c < DECODE_TABLE_SIZE && DECODE_TABLE[c] != -1);
    }

    public static boolean isPadChar(char c) {
        return (c == PAD_CHAR);
    }

    /**
     * Encode every three bytes into four 6-bit groups using ENCODE_TABLE,
     * padding the last group when the input length is not a multiple of 3.
     *
     * @return the encoded string, or null for null input
     */
    public static String encodeBase64(byte[] binaryArray) {
        if (binaryArray == null) return null;

        // set up the sizes and indices
        int inSize = binaryArray.length * BITS_PER_BYTE;
        if (inSize == 0) return "";
        // inSize is always a multiple of 8, so remBits is 0, 8 or 16, meaning zero, one or two
        // leftover bytes. Example: 5 bytes give 40 bits, which is one full group plus remBits 16,
        // for 8 output chars.
        int remBits = inSize % BITS_PER_GROUP;
        int completeGroups = inSize / BITS_PER_GROUP;
        char[] result = new char[(completeGroups + ((remBits != 0) ? 1 : 0)) * CHARS_PER_QUANTUM];

        int resultIndex = 0, binaryIndex = 0;

        for (int i = 0; i < completeGroups; i++) {
            //break array into three 8_BIT_GROUP bytes
            byte b1 = binaryArray[binaryIndex++];
            byte b2 = binaryArray[binaryIndex++];
            byte b3 = binaryArray[binaryIndex++];

            //shifts of negative bytes are masked to drop the sign bits
            byte low = (byte) (b2 & 0x0F);
            // Java sign-extends a negative byte on >>, and the XOR clears the copied sign bits.
            // Example: b2 = 0xF0 (-16) gives b2 >> 4 = -1, and -1 ^ 0xf0 leaves 0x0F in the low
            // byte.
            byte lowSym =
                    (byte) (((b1 & 0x03) << 4) | (((b2 & (NEGATIVE_BYTE_FLAG)) != 0) ?
                            (b2 >> 4) ^ 0xf0 : (b2 >> 4)));
            // Same sign correction. Example: b1 = 0xFF (-1) gives -1 >> 2 = -1, and XOR with 0xC0
            // leaves 0x3F, which is index 63.
            byte sym1 = ((b1 & (NEGATIVE_BYTE_FLAG)) != 0) ?
                    (byte) ((b1 >> 2) ^ 0xC0) : (byte) (b1 >> 2);
            byte sym2 = ((b3 & (NEGATIVE_BYTE_FLAG)) != 0) ?
                    (byte) ((b3 >> 6) ^ 0xfc) : (byte) (b3 >> 6);
            byte sym3 = (byte) ((low << 2) | sym2);

            result[resultIndex++] = ENCODE_TABLE[sym1];
            result[resultIndex++] = ENCODE_TABLE[lowSym];
            result[resultIndex++] = ENCODE_TABLE[sym3];
            // Masking with 0x3F already drops the sign bits, so this char needs no correction.
            result[resultIndex++] = ENCODE_TABLE[b3 & 0x3F];
        }

        // With one leftover byte, its 8 bits fill one char and 2 bits of the next (shifted up by
        // 4), followed by two pads.
        if (remBits == 8) {
            byte b = binaryArray[binaryIndex];
            byte low = (byte) (b & 0x03);
            byte sym = ((b & (NEGATIVE_BYTE_FLAG)) != 0) ?
                    (byte) ((b >> 2) ^ 0xC0) : (byte) (b >> 2);
            result[resultIndex++] = ENCODE_TABLE[sym];
            result[resultIndex++] = ENCODE_TABLE[(low << 4)];
            result[resultIndex++] = PAD_CHAR;
            result[resultIndex] = PAD_CHAR;
        } else if (remBits == 16) {
            // With two leftover bytes, their 16 bits fill two chars and 4 bits of a third (shifted
            // up by 2), followed by one pad.
            byte b1 = binaryArray[binaryIndex++];
            byte b2 = binaryArray[binaryIndex];
            byte low = (byte) (b2 & 0x0F);
            byte lowSym =
                    (byte) (((b1 & 0x03) << 4) | (((b2 & (NEGATIVE_BYTE_FLAG)) != 0) ?
                            (b2 >> 4) ^ 0xF0 : (b2 >> 4)));
            byte sym1 =
                    ((b1 & (NEGATIVE_BYTE_FLAG)) != 0) ? (byte) ((b1 >> 2) ^ 0xC0) : (byte) (b1 >> 2);

            result[resultIndex++] = ENCODE_TABLE[sym1];
            result[resultIndex++] = ENCODE_TABLE[lowSym];
            result[resultIndex++] = ENCODE_TABLE[low << 2];
            result[resultIndex] = PAD_CHAR;
        }

        return new String(result);

    }

    /**
     * Removes whitespace from the array in place.
     *
     * @return the number of remaining characters at [0-end)
     */
    public static int stripWhitespace(char parray[]) {
        int j = 0;
        if (parray == null) return j;
        int n = parray.length;
        // Moves non-whitespace chars forward in place. Array contents at or beyond the returned
        // count are leftovers and must be ignored.
        for (int k = 0; k < n; k++)
            if (!isWhitespace(parray[k])) parray[j++] = parray[k];
        return j;
    }

    public static boolean isWhitespace(char ch) {
        return ch == 32 || ch == 13 || ch == 10 || ch == 9;
    }

    /**
     * Decodes a Base64 string, ignoring whitespace.
     *
     * @return the decoded bytes, or null for null or malformed input
     */
    public static byte[] decodeBase64(String encodedString) {
        byte[] result = null;
        if (encodedString == null)
            return null;

        char[] originalArray = encodedString.toCharArray();

        int chavail = stripWhitespace(originalArray);
        // After whitespace is removed the length must be a multiple of 4, otherwise the result is
        // null.
        int quantLen = chavail % CHARS_PER_QUANTUM;
        if (quantLen != 0) return null;
        int len = chavail / CHARS_PER_QUANTUM;

        // no actual encoded string to slice
        if (len == 0)
            return new byte[0];

        // will hold the decoded bytes of all complete quanta
        byte[] decoded = new byte[len * 3];
        // Every quantum except the last must be four alphabet chars. '=' is not in the alphabet,
        // so padding in the middle returns null.
        int i = 0, charIndex = 0, byteIndex = 0;
        for (; i < len - 1; i++) {
            char c1 = originalArray[charIndex++];
            if (!isBase64Char(c1)) return null;
            char c2 = originalArray[charIndex++];
            if (!isBase64Char(c2)) return null;
            char c3 = originalArray[charIndex++];
            if (!isBase64Char(c3)) return null;
            char c4 = originalArray[charIndex++];
            if (!isBase64Char(c4)) return null;

            byte index1 = DECODE_TABLE[c1];
            byte index2 = DECODE_TABLE[c2];
            byte index3 = DECODE_TABLE[c3];
            byte index4 = DECODE_TABLE[c4];

            //convert the indices to 6_BIT_GROUPS and pack 4 6_BIT_GROUPS into 3 8_BIT_GROUP bytes by hand
            decoded[byteIndex++] = (byte) ((index1 << 2) | (index2 >> 4));
            decoded[byteIndex++] = (byte) (((index2 & 0x0F) << 4) | ((index3 >> 2) & 0x0F));
            decoded[byteIndex++] = (byte) ((index3 << 6) | index4);

        }

        // process the last 4 characters, which may hold padding
        char c1 = originalArray[charIndex++];
        // The last quantum takes one of three shapes: four alphabet chars (3 bytes), "xx==" (1
        // byte) or "xxx=" (2 bytes). Any other shape, such as a pad in the first two places or
        // "xx=x", leaves result null.
        if (isBase64Char(c1)) {
            char c2 = originalArray[charIndex++];
            if (isBase64Char(c2)) {
                byte l4 = DECODE_TABLE[c1];
                byte l5 = DECODE_TABLE[c2];
                char ncc = originalArray[charIndex];
                char nccc = originalArray[charIndex + 1];
                if (isBase64Char(ncc) && isBase64Char(nccc)) {
                    byte l6 = DECODE_TABLE[ncc];
                    byte l7 = DECODE_TABLE[nccc];
                    decoded[byteIndex] = (byte) ((l4 << 2) | (l5 >> 4));
                    decoded[byteIndex + 1] = (byte) (((l5 & 0x0F) << 4) | ((l6 >> 2) & 0x0F));
                    decoded[byteIndex + 2] = (byte) (l7 | (l6 << 6));
                    return decoded;
                }
                if (isPadChar(ncc) && isPadChar(nccc)) {
                    // check for an incorrect bit representation
                    if ((l5 & 0x0F) != 0) return null;
                    // At this point byteIndex equals i * 3, so the final byte lands just after the
                    // copied full quanta.
                    byte[] bytes = new byte[i * 3 + 1];
                    System.arraycopy(decoded, 0, bytes, 0, i * 3);
                    bytes[byteIndex] = (byte) ((l4 << 2) | (l5 >> 4));
                    return bytes;
                }
                if (isBase64Char(ncc) && isPadChar(nccc)) {
                    byte l6 = DECODE_TABLE[ncc];
                    // check for an incorrect bit representation
                    if ((l6 & 0x03) != 0) return null;
                    result = new byte[i * 3 + 2];
                    System.arraycopy(decoded, 0, result, 0, i * 3);
                    result[byteIndex] = (byte) ((l4 << 2) | (l5 >> 4));
                    result[byteIndex + 1] = (byte) (((l6 >> 2) & 0x0F) | ((l5 & 0x0F) << 4));
                }
            }
        }

        return result;
    }
}
