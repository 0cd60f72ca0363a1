package com.weltaria.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the app's servers: Base64 text of AES/CBC/PKCS5Padding, the key string's bytes padded
 * with zeros to 16, the IV likewise (none: zeros).
 */
public class AESCrypt {

    /**
     * The plain text, or null when the data doesn't decrypt with the key.
     */
    public static String decrypt(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and IV are each cut or zero-padded to 16 bytes, so AES-128 is used whatever the
            // string length: a 20-byte key keeps its first 16 bytes, a 5-byte one gets 11 zeros.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bytes16(key), "AES"), new IvParameterSpec(bytes16(iv)));
            // Bad Base64, a wrong key or bad padding all land in the catch and give null.
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            DBTLogger.LogE("DBT-AESCrypt", "decrypt: " + e.getMessage());
            return null;
        }
    }

    private static byte[] bytes16(String text) {
        // Pads or cuts the UTF-8 bytes to exactly 16; null counts as no bytes.
        return Arrays.copyOf(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8), 16);
    }
}
