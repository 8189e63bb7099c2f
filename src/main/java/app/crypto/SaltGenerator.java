package app.crypto;

import java.security.SecureRandom;

/**
 * 口令散列用的随机 salt。
 */
public class SaltGenerator {
    public byte[] generateSalt() {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return salt;
    }
}
