/*
 * Produces a new 16-byte random salt from a fresh SecureRandom on each call.
 */
package app.crypto;

import java.security.SecureRandom;

/**
 * Random salt for password hashing.
 */
public class SaltGenerator {
    public byte[] generateSalt() {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return salt;
    }
}
