package app.kit.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Stand-in for the engine's check of a password against a stored salted hash (Base64 of the digest
 * of the salt followed by the UTF-16LE password; algorithm 4 SHA-1, 12 SHA-256, 13 SHA-384,
 * 14 SHA-512).
 */
public final class HashVerifier {
    private HashVerifier() {
    }

    public static boolean verify(String hash, String salt, String password, int algorithm) {
        if (hash == null || salt == null || password == null) {
            return false;
        }
        String name = algorithm == 12 ? "SHA-256" : algorithm == 13 ? "SHA-384" : algorithm == 14 ? "SHA-512" : "SHA-1";
        try {
            MessageDigest md = MessageDigest.getInstance(name);
            md.update(Base64.getDecoder().decode(salt));
            return hash.equals(Base64.getEncoder().encodeToString(md.digest(password.getBytes(StandardCharsets.UTF_16LE))));
        } catch (NoSuchAlgorithmException | IllegalArgumentException e) {
            return false;
        }
    }
}
