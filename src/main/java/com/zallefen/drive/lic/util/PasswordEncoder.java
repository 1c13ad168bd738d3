/*
 * Hashes the UTF-8 bytes with MD5 and writes each digest byte as two hex digits.
 */
package com.zallefen.drive.lic.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** One-way password encoding: MD5 as lower-case hex. */
public final class PasswordEncoder {
    public static String encode(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps the leading zero, so byte 0x0a gives "0a" and byte -1 gives "ff". The
                // result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch only wraps the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
