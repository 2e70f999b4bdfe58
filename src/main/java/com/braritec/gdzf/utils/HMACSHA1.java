package com.braritec.gdzf.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request signature: HMAC-SHA1 of the text, keyed with the app's sign key (a setting,
 * "gdzf.sign_key"), as lowercase hex. The server recomputes it over the sent
 * rawString, nonce and timestamp and compares it with the field "signture".
 */
public class HMACSHA1 {

    private static final String ALGORITHM = "HmacSHA1";

    public static String encryptSHA1(String text) {
        String key = System.getProperty("gdzf.sign_key", "gdzf-sign-key");
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            byte[] digest = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException("HMAC-SHA1 unavailable", e);
        }
    }
}
