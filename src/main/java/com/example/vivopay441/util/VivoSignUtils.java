/*
 * Computes the MD5 signature over a parameter map and an app key. getVivoSign builds the canonical
 * text and md5 turns any text into 32 lowercase hex characters.
 */
package com.example.vivopay441.util;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * vivo 签名：去掉空值和 signature、signMethod，按 key 排序拼成 key=value&...，
 * 再拼上 &md5(appKey)，整体取 md5（小写十六进制）
 */
public class VivoSignUtils {

    public static String getVivoSign(Map<String, String> params, String appKey) {
        StringBuilder content = new StringBuilder();
        // Copying into a TreeMap sorts keys in case-sensitive natural order, whatever map the
        // caller gives, and leaves that map untouched. A null key makes this copy throw.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            String key = entry.getKey();
            // TextUtils.isEmpty treats null and "" alike, so a key with either value drops out
            // entirely.
            if (TextUtils.isEmpty(entry.getValue()) || "signature".equals(key) || "signMethod".equals(key)) {
                continue;
            }
            // Every kept pair ends in '&', so the key hash follows directly, as in "a=1&b=2&" plus
            // md5(appKey). Values are not encoded.
            content.append(key).append('=').append(entry.getValue()).append('&');
        }
        // When every pair is skipped, the signed text is md5(appKey) alone.
        content.append(md5(appKey));
        return md5(content.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask and %02x keep leading zeros, so each byte gives exactly two characters:
                // 5 becomes "05" and -1 becomes "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this wrap is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
