/*
 * Stores a document's per-part restriction bits and password hashes as text properties of the
 * document info. Writes go through put, which marks the document modified only on a real change. A
 * flag value of 0 or an empty password removes the key instead of storing it. So the mere presence
 * of a key means a restriction or a password, and the any-part checks rely on that. SecurityState
 * keeps the verification result and password for the current run only, apart from the document.
 */
package emo.system;

import emo.doors.Document2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

/**
 * Security control of a document (forbid copy 1, print 2, screen capture 4, save 8, add barcode 16, save as 32, add
 * watermark 64): flag bits and password hashes of each part (emo.doors.DocumentPart number) are kept in the document
 * info under keys "security.flags.<number>" and "security.password.<number>".
 */
public class ProtectionManager {
    private static final String FLAGS = "security.flags.", PASSWORD = "security.password.";

    /** Operations forbidden (flag bits) for part part of doc, 0 when none. */
    public int getSecurityFlags(Document2 doc, int part) {
        // The stored text must be a decimal int. setSecurityFlags always writes it with
        // String.valueOf, and other text would make parseInt throw.
        return Integer.parseInt(doc.getInfo().getProperties().getProperty(FLAGS + part, "0"));
    }

    public void setSecurityFlags(Document2 doc, int part, int flags) {
        // For example, flags 1 | 2 store "3" (copy and print forbidden), while flags 0 removes the
        // key.
        put(doc, FLAGS + part, flags == 0 ? null : String.valueOf(flags));
    }

    /** Sets the security password of part part; an empty password removes it. */
    public void setSecurityPassword(Document2 doc, int part, String password) {
        put(doc, PASSWORD + part, password == null || password.isEmpty() ? null : hashPassword(password));
    }

    /** Whether any part of the document has a security password. */
    public boolean hasSecurityPassword(Document2 doc) {
        return doc.getInfo().getProperties().stringPropertyNames().stream().anyMatch(k -> k.startsWith(PASSWORD));
    }

    /** Whether part part (-1 any part) of the document forbids some operations. */
    public boolean isRestricted(Document2 doc, int part) {
        return part >= 0 ? getSecurityFlags(doc, part) != 0
            : doc.getInfo().getProperties().stringPropertyNames().stream().anyMatch(k -> k.startsWith(FLAGS));
    }

    /** Whether password is the security password of part part (only an empty password matches when none is set). */
    public boolean checkSecurityPassword(Document2 doc, int part, String password) {
        String stored = doc.getInfo().getProperties().getProperty(PASSWORD + part);
        // The stored hash is compared with a fresh hash of the attempt, so the plain password is
        // never kept in the document.
        return stored == null ? password.isEmpty() : stored.equals(hashPassword(password));
    }

    private static void put(Document2 doc, String key, String value) {
        Properties p = doc.getInfo().getProperties();
        // Properties.remove and setProperty return the previous value. The document is marked
        // modified only when a key really goes or its value differs, so setting flags 3 over a
        // stored "3" leaves it unmodified.
        if (value == null ? p.remove(key) != null : !value.equals(p.setProperty(key, value))) {
            doc.setModified(true);
        }
    }

    /** SHA-256 hash of the password (hex). */
    public static String hashPassword(String password) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                // A Byte formats with %x as its unsigned value, so each byte gives exactly two
                // digits and the hash is always 64 hex characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Security state of the document in this run: whether the password was verified, and the password verified or set.
     */
    public static class SecurityState {
        private boolean verified;

        /**
         * Starts empty, so getPassword never returns null unless setPassword is given null.
         */
        private String password = "";

        /** When set is true records whether verified as value; returns whether verified. */
        public boolean accessVerified(boolean set, boolean value) {
            if (set) {
                verified = value;
            }
            return verified;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
