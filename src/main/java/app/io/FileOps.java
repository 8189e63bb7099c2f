/*
 * Static helpers for creating directories and temporary files, for salted and iterated SHA-1
 * password hashing, and for Base64 text encoding.
 */
package app.io;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Helper methods for files and passwords.
 */
public class FileOps {
    public static void makeDirs(String dir) {
        // The result of mkdirs is ignored, so an existing or uncreatable directory gives no error
        // here.
        new File(dir).mkdirs();
    }

    public static File createTempFile(File dir, String suffix) throws IOException {
        dir.mkdirs();
        // Creates the directory first, so createTempFile does not fail on a missing folder. Names
        // start with "part".
        return File.createTempFile("part", suffix, dir);
    }

    /**
     * SHA-1 hash of a password: hashes salt and password (UTF-16LE), then hashes the index (4 bytes little-endian) with the last result spinCount times.
     */
    public static byte[] hashPassword(byte[] salt, String password, int spinCount) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(salt);
            byte[] hash = sha.digest(password.getBytes(StandardCharsets.UTF_16LE));
            // digest resets the MessageDigest, so each round hashes only the 4-byte index followed
            // by the previous hash. With spinCount 0 the first hash is returned as is.
            for (int i = 0; i < spinCount; i++) {
                sha.update(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(i).array());
                hash = sha.digest(hash);
            }
            return hash;
        } catch (NoSuchAlgorithmException e) {
            // Returns null instead of throwing when SHA-1 is unavailable, so callers must check.
            return null;
        }
    }

    public static String toBase64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
