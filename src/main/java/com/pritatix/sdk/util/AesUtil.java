/*
 * AES in CBC mode with PKCS5 padding, using a key and IV taken from the UTF-8 bytes of the
 * constants below. encrypt turns UTF-8 text into Base64, and decrypt reverses that. Both return an
 * empty string on failure, so a failure looks the same as empty output.
 */
package com.pritatix.sdk.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（与服务端约定的编码，结果为 Base64 文本）
 */
public class AesUtil {

    private static final String KEY = "ptpBotCmlVss5842";
    private static final String IV = "ptxSdkAesIv20260";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String content) {
        try {
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
            // Null content throws inside the try and yields an empty string.
            return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 解密；空文本或无法解密时返回 ""
     */
    public static String decrypt(String content) {
        // Null, blank or the literal text "null" returns an empty string without attempting to
        // decrypt.
        if (PreCheck.isAnyBlankOrNull(content)) {
            return "";
        }
        try {
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
            // trim removes surrounding whitespace and line ends. The basic Base64 decoder still
            // rejects line breaks inside the text.
            return new String(cipher.doFinal(Base64.getDecoder().decode(content.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static Cipher getCipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key's byte length chooses the AES key size, and the IV must be exactly 16 bytes, so
        // changing either string can break both directions.
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
