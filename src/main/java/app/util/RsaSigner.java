/*
 * Produces a Base64 RSA signature of a UTF-8 string using a PKCS#8 private key, with SHA-256 or
 * SHA-1 as the digest.
 */
package app.util;

import logging.core.ErrorLogger;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    public static final String SIGN_ALGORITHM_SHA1 = "SHA1WithRSA";
    public static final String SIGN_ALGORITHM_SHA256 = "SHA256WithRSA";
    public static final String KEY_ALGORITHM = "RSA";

    public static final String CHARSET_UTF8 = "UTF-8";

    /**
     * rsaKey is decoded by Base64Codec and must hold PKCS#8 private-key bytes. Any failure, from
     * decoding the key to signing, is logged and yields null instead of a signature.
     */
    public static String signRsa(String content, String rsaKey, boolean rsa2) {
        try {
            byte[] encodedKey = Base64Codec.decodeBase64(rsaKey);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(encodedKey);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            PrivateKey key = keyFactory.generatePrivate(keySpec);

            java.security.Signature signature = java.security.Signature.getInstance(getSignAlgorithm(rsa2));
            signature.initSign(key);
            signature.update(content.getBytes(CHARSET_UTF8));

            byte[] signed = signature.sign();

            return Base64Codec.encodeBase64(signed);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }

        return null;
    }

    /**
     * true selects SHA256WithRSA and false selects SHA1WithRSA.
     */
    public static String getSignAlgorithm(boolean rsa2) {
        return rsa2 ? SIGN_ALGORITHM_SHA256 : SIGN_ALGORITHM_SHA1;
    }
}
