/*
 * Encrypts UTF-8 text with DES in ECB mode and returns Base64. Any failure, including null input,
 * returns an empty string.
 */
package com.pritatix.sdk.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 加密（供网页加密参数，结果为 Base64 文本）
 */
public class DesUtil {

    private static final String KEY = "ptxDes26";

    public static String encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // DES needs at least 8 key bytes, so the UTF-8 form of KEY must stay that long or init
            // throws.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
