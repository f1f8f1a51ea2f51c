/*
 * Computes a file's MD5 digest as a 32-character lower-case hex string. The file is read in
 * 8192-byte chunks, so it is never loaded whole into memory.
 */
package com.meta.chat.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * Lower-case hex MD5 of the file's bytes.
     */
    public static String computeFileMd5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 provider is reported as an IOException, so callers handle a single
            // exception type.
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            // The file is closed even when a read throws.
            in.close();
        }
        StringBuilder hex = new StringBuilder(32);
        for (byte b : digest.digest()) {
            // Setting bit 8 keeps leading zeros. Byte 0x0A becomes 0x10A, which prints as "10a",
            // and substring(1) leaves "0a".
            hex.append(Integer.toHexString(0x100 | (b & 0xFF)).substring(1));
        }
        return hex.toString();
    }
}
