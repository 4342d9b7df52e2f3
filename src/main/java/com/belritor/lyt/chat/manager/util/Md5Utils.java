/*
 * Computes MD5 digests as 32-character lowercase hex; strings are hashed as their UTF-8 bytes.
 */
package com.belritor.lyt.chat.manager.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * 小写十六进制的 MD5
     */
    public static String md5Hex(String text) {
        return md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5Hex(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte and prints it as unsigned, so 10 becomes "0a" and -1 becomes
                // "ff".
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is one of the algorithms every Java platform must provide, so this is rethrown
            // unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
    }
}
