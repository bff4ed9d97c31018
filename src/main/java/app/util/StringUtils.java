/*
 * Collects static string helpers: null-tolerant checks and comparisons, case and width conversion,
 * reversal, digit grouping, resource lookup through the application instance, JSON parsing and MD5
 * hashing. The hashing helpers chain together: md5String turns text into bytes, md5Hex feeds them
 * to md5Digest, which calls digest, and toHexString renders the result with HEX_DIGITS. fileMd5
 * streams a file into the same hex form. Resource helpers return an empty string or array instead
 * of throwing when an id is missing.
 */
package app.util;

import androidx.annotation.ArrayRes;
import androidx.annotation.StringRes;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.EditText;

import com.norvetec.tiboshi.app.MyApplication;

import logging.core.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class StringUtils {

    /**
     * Always throws, so the class is used only through its static methods.
     */
    public StringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Return whether text is null or empty or has length 0.
     *
     * @param s The text.
     * @return the boolean. 如果为空,则返回true
     */
    public static boolean isEmpty(final CharSequence s) {
        if (s == null) {
            return true;
        }
        return s.length() == 0;
    }

    /**
     * Return whether text is equal to another text.
     *
     * @param a One text.
     * @param b Another text.
     * @return the boolean
     */
    public static boolean isEqual(final CharSequence a, final CharSequence b) {
        // The identity check covers both-null and same-object cases. After that, a null side or
        // differing lengths give false before any character is compared.
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        int length;
        if ((length = a.length()) != b.length()) {
            return false;
        }
        // Two Strings are compared with String.equals. Other CharSequence types are compared char
        // by char, so "ab" equals a StringBuilder holding "ab".
        if (a instanceof String && b instanceof String) {
            return a.equals(b);
        } else {
            for (int i = 0; i < length; i++) {
                if (a.charAt(i) != b.charAt(i)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Return whether input is a valid Mobile number.
     *
     * @param input The input.
     * @return
     */
    public static boolean isMobileNumber(final String input) {
        // Accepts exactly 11 digits: a three-digit prefix from the listed set followed by 8
        // digits. "13912345678" matches, but "14012345678" does not, since 14 must be followed by
        // 5, 7 or 9. A null input throws from matcher.
        Pattern p = Pattern.compile("^((13[0-9])|(14[579])|(15([0-3]|[5-9]))|(166)|(17[0135678])" +
                "|(18[0-9])|(19[89]))\\d{8}$");
        Matcher m = p.matcher(input);
        return m.matches();
    }


    /**
     * Return whether text is null or white space.
     *
     * @param s The text.
     * @return the boolean. 如果为空或只有空格,则判定为true
     */
    public static boolean isBlank(final String s) {
        // Uses Character.isWhitespace, unlike isTrimmedEmpty. The ideographic space U+3000 counts
        // as blank here, while a control char such as U+0001 does not.
        if (s == null) {
            return true;
        }
        int len = s.length();
        for (int i = 0; i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Return whether text is null or white space.
     *
     * @param s The text.
     * @return the boolean. 如果为空或只有空格,则判定为空
     */
    public static boolean isTrimmedEmpty(final String s) {
        return s == null || s.trim().length() == 0;
    }


    public static String decapitalize(final String string) {
        if (string == null || string.length() == 0) return "";
        char c[] = string.toCharArray();
        // Lowercases by adding 32 to the char code, so 'A' (65) becomes 'a' (97); null or empty
        // input gives "".
        if (Character.isUpperCase(c[0])) {
            String rest = string.substring(1);
            return String.valueOf((char) (c[0] + 32)) + rest;
        }
        return string;
    }


    public static String reverse(final String s) {
        if (s == null) {
            return "";
        }
        final int len = s.length();
        if (len <= 1) {
            return s;
        }
        // Swaps chars i and len-i-1 across the first half; with an odd length the middle char
        // stays in place, so "abc" swaps indexes 0 and 2 to give "cba".
        final int mid = len >> 1;
        char[] chars = s.toCharArray();
        char c;
        for (int i = 0; i < mid; ++i) {
            c = chars[i];
            chars[i] = chars[len - i - 1];
            chars[len - i - 1] = c;
        }
        return new String(chars);
    }

    /**
     * 全角转半角
     *
     * @param input
     * @return
     */
    public static String toHalfWidth(String input) {
        if (input == null || input.length() == 0) return "";
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space maps to an ASCII space. U+FF01..U+FF5E shift down by 65248
            // (0xFF01 - 0x21), so full-width U+FF21 becomes 'A' (U+0041); all other chars are
            // kept.
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] >= '\uFF01' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);

            } else c[i] = c[i];
        }
        return new String(c);
    }

    /**
     * 半角转全角
     *
     * @param input
     * @return
     */
    public static String toFullWidth(String input) {
        if (input == null || input.length() == 0) return "";
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Inverse of toHalfWidth: a space becomes U+3000, and '!'..'~' shift up by 65248 into
            // U+FF01..U+FF5E.
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] >= '!' && c[i] <= '~') {
                c[i] = (char) (c[i] + 65248);
            } else {
                c[i] = c[i];
            }
        }
        return new String(c);
    }

    public static boolean isEqualIgnoreCase(final String a, final String b) {
        // A null matches only another null; otherwise the comparison is case-insensitive.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }


    /**
     * 获取字符串。不需要传Context
     *
     * @param resId
     * @return
     */
    public static String getString(@StringRes int resId) {
        try {
            // A missing resource id returns "" instead of throwing.
            return MyApplication.getInstance().getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            return "";
        }

    }

    public static String md5String(final String text) {
        // Empty or null text hashes to "". Otherwise the bytes come from the platform default
        // charset, and the digest is rendered as 32 uppercase hex chars.
        return StringUtils.isEmpty(text) ? "" : StringUtils.md5Hex(text.getBytes());
    }


    /**
     * 获取MD5二进制序列，并 返回hex编码以后的字符串
     *
     * @param input
     * @return
     */
    public static String md5Hex(final byte[] input) {
        return toHexString(md5Digest(input));
    }


    public static String capitalize(final String string) {
        if (string == null || string.length() == 0) return "";
        char c[] = string.toCharArray();
        // Uppercases by subtracting 32 from the char code, so 'a' (97) becomes 'A' (65); null or
        // empty input gives "".
        if (Character.isLowerCase(c[0])) {
            String rest = string.substring(1);
            return String.valueOf((char) (c[0] - 32)) + rest;
        }
        return string;
    }

    /**
     * 获取字符串。不需要传Context
     *
     * @param resId
     * @return
     */
    public static String getFormattedString(@StringRes int resId, Object... formatArgs) {
        try {
            // The formatArgs fill the resource's format specifiers, and a missing id returns "".
            return MyApplication.getInstance().getString(resId, formatArgs);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /**
     * Return whether a includes b.
     *
     * @param a One text.
     * @param b Another text.
     * @return the boolean
     */
    public static boolean contains(final CharSequence a, final CharSequence b) {
        // Either side null gives false; otherwise this is a plain substring test on a's string
        // form.
        if (a != null && b != null) return a.toString().contains(b);
        else return false;
    }

    /**
     * Return the length of text.
     *
     * @param cs
     * @return
     */
    public static int getLength(CharSequence cs) {
        return cs == null ? 0 : cs.length();
    }

    //每四个字符空一格
    public static String groupByFour(String plainString) {

        if (TextUtils.isEmpty(plainString)) {
            return "";
        }

        // Only ASCII spaces are stripped, so an already grouped string is regrouped from scratch,
        // and a string of only spaces gives "".
        plainString = plainString.replaceAll(" ", "");

        if (TextUtils.isEmpty(plainString)) {
            return "";
        }

        StringBuilder strBuilder = new StringBuilder();
        // A space follows every fourth char except the last, so "123456789" becomes "1234 5678 9"
        // and "12345678" becomes "1234 5678" with no trailing space.
        for (int i = 1; i <= plainString.length(); i++) {
            if (i % 4 == 0 && i != plainString.length()) {
                strBuilder.append(plainString.charAt(i - 1)).append(" ");
            } else {
                strBuilder.append(plainString.charAt(i - 1));
            }
        }

        return strBuilder.toString();
    }

    /**
     * A missing array id yields an empty array instead of throwing.
     */
    public static String[] getStringArray(@ArrayRes int resId) {
        try {
            return MyApplication.getInstance().getResources().getStringArray(resId);
        } catch (Resources.NotFoundException e) {
            return new String[0];
        }
    }

    public static byte[] md5Digest(final byte[] input) {
        return digest(input, "MD5");
    }

    /**
     * 将对象转换为String，再转换为JsonObject
     *
     * @param ob
     * @return
     */
    public static JSONObject toJsonObject(Object ob) {
        try {
            String s;
            // Non-String values go through String.valueOf, so null becomes "null", which fails to
            // parse as an object. Any JSONException is logged and null is returned.
            if (ob instanceof String) {
                s = (String) ob;
            } else {
                s = String.valueOf(ob);
            }
            return new JSONObject(s);
        } catch (JSONException e) {
            ErrorLogger.logError(e);
        }
        return null;
    }

    public static String fileMd5(File file) {
        MessageDigest messagedigest = null;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        // Reads in 1024-byte chunks until read returns -1. A missing algorithm or any read failure
        // returns null, and the stream is closed in finally either way.
        byte[] buffer = new byte[1024];
        int len;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) > 0) {
                messagedigest.update(buffer, 0, len);
            }
            return toHexString(messagedigest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ErrorLogger.logError(e);
                }
            }
        }
    }

    /**
     * Hex编码
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * MD 运算包装
     *
     * @param input
     * @param algorithm
     * @return
     */
    public static byte[] digest(byte[] input, String algorithm) {
        // Null or empty input, or an unknown algorithm name, yields null, which toHexString turns
        // into "".
        if (null == input || input.length <= 0) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(input);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.logError(e);
        }
        return null;
    }

    /**
     * 将二进制序列进行HEX编码，并返回编码后的字符串
     *
     * @param input
     * @return
     */

    public static String toHexString(final byte[] input) {
        if (null == input) {
            return "";
        }
        final int len = input.length;
        if (len <= 0) {
            return "";
        }
        // Two hex chars per byte, high nibble first. The & 0x0F masks the sign extension of
        // negative bytes, so (byte) 0xA5 gives "A5" and -1 gives "FF".
        char[] hexes = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            hexes[j++] = HEX_DIGITS[(input[i] >> 4) & 0x0F];
            hexes[j++] = HEX_DIGITS[input[i] & 0x0F];
        }
        return new String(hexes);
    }

    public static String getTextNoSpaces(EditText editText) {
        // Removes only ASCII spaces, for example turning text grouped by groupByFour back into
        // plain digits.
        return editText.getText().toString().replaceAll(" ", "");
    }

    public static String nullToEmpty(String s){
        return s == null ? "" : s;
    }

}
