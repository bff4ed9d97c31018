/*
 * Decrypts server text with a fixed DES key. The input is Base64-decoded, decrypted by a cipher
 * that the constructor sets up once, and read back as UTF-8; any failure returns the input
 * unchanged.
 */
package app.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import logging.core.ErrorLogger;

/**
 * 题目内容解密：encoded为1时服务端下发的文本为DES(ECB/PKCS5Padding)加密后的Base64字符串
 */
public class DesCipher {

    //DES密钥(8字节)，与服务端一致
    public static final String KEY = "tbsq2019";

    public Cipher cipher;

    public DesCipher() {
        try {
            cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // The key comes from the UTF-8 bytes of KEY, and DES needs exactly 8 of them.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DES"));
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /* 解密，失败时原样返回 */
    public String decrypt(String text) {
        try {
            // Bad Base64, bad padding or any other failure returns the original text, so callers
            // never see an exception. A Cipher keeps state between calls, so one DesCipher should
            // not be used from several threads at once.
            return new String(cipher.doFinal(Base64Codec.decodeBase64(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            ErrorLogger.logError(e);
            return text;
        }
    }
}
