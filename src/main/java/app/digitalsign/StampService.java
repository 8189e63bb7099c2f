/*
 * apply dispatches on the command code to verify, create or changePassword, each of which reads or
 * writes a Properties file in UTF-8. create generates an RSA key pair, signs the field text plus
 * the public key for the public file, and stores the private key encrypted under a
 * password-derived AES key with a fresh salt and IV. verify and changePassword read the file back,
 * decrypt the private key and prove that it pairs with the stored public key by signing and
 * verifying a probe. A wrong password shows up as a GCM tag failure.
 */
package app.digitalsign;

import app.shared.resource.stamp.FunctionSource;

import emo.system.MessageBox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Service for self-made stamps (stamp dialog commands 117 verify, 118 create, 119 change password). A stamp file (.esg) holds the stamp's
 * properties, public key and the private key encrypted with the password (PBKDF2 + AES/GCM); a public key file (.esp) holds the properties, public key and the private key's signature of the properties.
 * The stamp a document uses is kept in document settings "stamp" ([owner, name, text, style, created]) and "stampKey" (public key).
 */
public class StampService {
    /**
     * Order matters: text() joins the fields in this order, create fills the first four from data
     * indexes 0 to 3, and "created" is always generated.
     */
    private static final String[] FIELDS = {"owner", "name", "text", "style", "created"};

    /**
     * Runs command code (data as per command); settings are the document's settings.
     */
    public static Object apply(int code, List<Object> data, Map<String, Object> settings) {
        // The file is at index 5 for create and at index 0 otherwise; any code other than 117 and
        // 118 is handled as 119.
        File file = (File) data.get(code == 118 ? 5 : 0);
        switch (code) {
            case 117: // [stamp file, password, mode 1 use/other delete]: returns "error" if wrong
                return verify(file, (String) data.get(1), (Integer) data.get(2), settings);
            case 118: // [owner, name, text, style index, password, stamp file, public key file]
                return create(data, file, (File) data.get(6));
            default: // 119 [stamp file, old password, new password]: 1 wrong old password, 2 invalid stamp file
                return changePassword(file, (String) data.get(1), (String) data.get(2));
        }
    }

    private static Object verify(File file, String password, int mode, Map<String, Object> settings) {
        Properties p = read(file);
        if (p == null) {
            MessageBox.showMessage("w11531");
            return "error";
        }
        try {
            // A key that decrypts but does not pair with the stored public key counts as an
            // invalid file, not as a wrong password.
            if (!matches(decrypt(p, password), p)) {
                MessageBox.showMessage("w11531");
                return "error";
            }
        } catch (javax.crypto.AEADBadTagException e) {
            // AEADBadTagException, a subclass of GeneralSecurityException, is caught first to tell
            // a wrong password apart from other failures.
            MessageBox.showMessage("e10053");
            return "error";
        } catch (GeneralSecurityException | RuntimeException e) {
            // RuntimeException also covers malformed Base64, which Base64.Decoder reports as
            // IllegalArgumentException.
            MessageBox.showMessage("w11531");
            return "error";
        }
        // Any mode other than 1 means delete.
        if (mode == 1) {
            List<Object> info = new ArrayList<Object>();
            for (String f : FIELDS) {
                // The stored style is an index into FunctionSource.stampStyles, and the document
                // gets the resolved entry, e.g. style "2" becomes stampStyles[2].
                info.add(f.equals("style") ? FunctionSource.stampStyles[Integer.parseInt(p.getProperty(f))] : p.getProperty(f));
            }
            settings.put("stamp", info);
            settings.put("stampKey", p.getProperty("publicKey"));
        } else if (p.getProperty("publicKey").equals(settings.get("stampKey"))) {
            // Deleting clears the document's stamp only when its stampKey equals this file's
            // public key, so a different stamp is left in place.
            settings.remove("stamp");
            settings.remove("stampKey");
        }
        // null means success to the caller, as opposed to "error".
        return null;
    }

    private static Object create(List<Object> data, File stampFile, File publicFile) {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            // 2048-bit RSA; the key pair exists only in memory until it is encrypted and written
            // below.
            g.initialize(2048);
            KeyPair pair = g.generateKeyPair();
            Properties p = new Properties();
            // Copies owner, name, text and style from data indexes 0 to 3 through String.valueOf,
            // so a null element becomes "null".
            for (int i = 0; i < FIELDS.length - 1; i++) {
                p.setProperty(FIELDS[i], String.valueOf(data.get(i)));
            }
            // Creation time at one-second resolution, in the JVM's default time zone.
            p.setProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            p.setProperty("publicKey", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
            // The public copy is taken before encrypt adds salt, iv and privateKey, so the public
            // key file never holds them.
            Properties pub = (Properties) p.clone();
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(pair.getPrivate());
            // Signs text(p), the five fields and the public key; any check must rebuild the text
            // with the same field order.
            s.update(text(p));
            pub.setProperty("signature", Base64.getEncoder().encodeToString(s.sign()));
            encrypt(p, pair.getPrivate(), (String) data.get(4));
            // The stamp file is written first; if that fails the public file is not written, and a
            // failed public write still leaves the stamp file on disk.
            return write(p, stampFile) && write(pub, publicFile);
        } catch (GeneralSecurityException e) {
            // Failures return Boolean.FALSE instead of throwing; success yields Boolean.TRUE
            // through autoboxing.
            return Boolean.FALSE;
        }
    }

    private static Object changePassword(File file, String oldPassword, String newPassword) {
        Properties p = read(file);
        if (p == null) {
            // Return codes: 0 success, 1 wrong old password, 2 unreadable, mismatched or
            // unwritable file.
            return 2;
        }
        try {
            PrivateKey key = decrypt(p, oldPassword);
            if (!matches(key, p)) {
                return 2;
            }
            // Re-encrypts the same key with a new salt and IV; the fields and the public key stay
            // unchanged.
            encrypt(p, key, newPassword);
            // Overwrites the stamp file in place.
            return write(p, file) ? 0 : 2;
        } catch (javax.crypto.AEADBadTagException e) {
            return 1;
        } catch (GeneralSecurityException | RuntimeException e) {
            return 2;
        }
    }

    /** Properties of the stamp file; null if it is not a stamp file. */
    private static Properties read(File file) {
        Properties p = new Properties();
        // Any read or parse failure, including a missing file, yields null.
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            p.load(in);
        } catch (Exception e) {
            return null;
        }
        // All nine keys must be present; a public key file lacks salt, iv and privateKey, so it is
        // rejected here.
        for (String key : new String[] {"owner", "name", "text", "style", "created", "publicKey", "salt", "iv", "privateKey"}) {
            if (p.getProperty(key) == null) {
                return null;
            }
        }
        return p;
    }

    private static boolean write(Properties p, File file) {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            // Properties.store writes the comment "stamp" and a timestamp line before the entries.
            p.store(out, "stamp");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Content signed: the properties and public key. */
    private static byte[] text(Properties p) {
        // Each field is followed by a newline, and the public key is appended last without one; a
        // missing field appends "null".
        StringBuilder b = new StringBuilder();
        for (String f : FIELDS) {
            b.append(p.getProperty(f)).append('\n');
        }
        return b.append(p.getProperty("publicKey")).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String password, byte[] salt, byte[] iv) throws GeneralSecurityException {
        // PBKDF2 with HMAC-SHA256, 65536 iterations and the stored salt derives a 256-bit AES key;
        // the same password and salt always give the same key.
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 65536, 256)).getEncoded();
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        // Uses a 128-bit GCM tag, so decrypting with a key from the wrong password fails the tag
        // check.
        c.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return c;
    }

    private static void encrypt(Properties p, PrivateKey key, String password) throws GeneralSecurityException {
        SecureRandom random = new SecureRandom();
        // A random 16-byte salt and 12-byte IV are drawn on every encryption, so each save uses a
        // new key and IV.
        byte[] salt = new byte[16], iv = new byte[12];
        random.nextBytes(salt);
        random.nextBytes(iv);
        Base64.Encoder e = Base64.getEncoder();
        p.setProperty("salt", e.encodeToString(salt));
        p.setProperty("iv", e.encodeToString(iv));
        p.setProperty("privateKey", e.encodeToString(cipher(Cipher.ENCRYPT_MODE, password, salt, iv).doFinal(key.getEncoded())));
    }

    /** Decrypts the private key with the password; throws AEADBadTagException if the password is wrong. */
    private static PrivateKey decrypt(Properties p, String password) throws GeneralSecurityException {
        Base64.Decoder d = Base64.getDecoder();
        byte[] plain = cipher(Cipher.DECRYPT_MODE, password, d.decode(p.getProperty("salt")), d.decode(p.getProperty("iv")))
            .doFinal(d.decode(p.getProperty("privateKey")));
        // The decrypted bytes are the PKCS#8 encoding that encrypt took from key.getEncoded().
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(plain));
    }

    /** Whether the private key pairs with the public key in the file. */
    private static boolean matches(PrivateKey key, Properties p) throws GeneralSecurityException {
        PublicKey pub = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(p.getProperty("publicKey"))));
        // The probe is the file's own signed text; only the pairing of the keys is tested.
        byte[] probe = text(p);
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(key);
        s.update(probe);
        // Signing with the private key and verifying with the public key succeeds only when both
        // belong to the same pair.
        byte[] sig = s.sign();
        s.initVerify(pub);
        s.update(probe);
        return s.verify(sig);
    }
}
