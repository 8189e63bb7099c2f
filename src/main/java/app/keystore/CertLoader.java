/*
 * Loads certificates and private keys from PKCS#12 files through java.security.KeyStore. It also
 * creates self-signed ones by running the keytool of the running JDK, with the password passed in
 * an environment variable. loadKeyStore returns an Object array that callers must cast: element 0
 * is the X509Certificate and element 1 the PrivateKey.
 */
package app.keystore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * Certificate files: reads PKCS#12 key stores and creates self-signed certificates with the JDK's keytool.
 */
public class CertLoader {
    /**
     * Reads key store file (PKCS#12) and returns {X509 certificate, private key (null if none)}; null if the password is wrong.
     * Throws if the file is not a key store or cannot be read.
     */
    public static Object[] loadKeyStore(File file, char[] password) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, password);
        } catch (IOException e) {
            // The JDK reports a wrong PKCS#12 password as an IOException caused by
            // UnrecoverableKeyException. That case becomes a null result, and any other read error
            // is rethrown.
            if (e.getCause() instanceof UnrecoverableKeyException) {
                return null;
            }
            throw e;
        }
        X509Certificate cert = null;
        PrivateKey key = null;
        // Stops at the first alias that yields a private key. If none does, cert is the last X509
        // certificate seen, with a null key.
        for (Enumeration<String> e = store.aliases(); e.hasMoreElements() && key == null;) {
            String alias = e.nextElement();
            Certificate c = store.getCertificate(alias);
            if (c instanceof X509Certificate) {
                cert = (X509Certificate) c;
                // The entry key is recovered with the same password as the store.
                Key k = store.isKeyEntry(alias) ? store.getKey(alias, password) : null;
                key = k instanceof PrivateKey ? (PrivateKey) k : null;
            }
        }
        if (cert == null) {
            throw new IOException("no certificate in " + file);
        }
        return new Object[] {cert, key};
    }

    /**
     * Creates a self-signed certificate: subject CN=name, 2048-bit RSA key, valid one year, stored in PKCS#12 file path;
     * key store and private key both use password (keytool needs at least 6 characters). Returns true on success.
     */
    public static boolean createCertificate(String path, String name, String password) {
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        ProcessBuilder pb = new ProcessBuilder(keytool, "-genkeypair", "-noprompt", "-alias", "cert",
            "-keyalg", "RSA", "-keysize", "2048", "-sigalg", "SHA256withRSA", "-validity", "365",
            "-dname", "CN=" + name, "-storetype", "PKCS12", "-keystore", path, "-storepass:env", "CERT_PASS");
        // With -storepass:env, keytool reads the password from this variable, so it is not part of
        // the command arguments. For PKCS12, keytool also uses it as the key password.
        pb.environment().put("CERT_PASS", password);
        pb.redirectErrorStream(true);
        try {
            new File(path).getAbsoluteFile().getParentFile().mkdirs();
            Process p = pb.start();
            // Draining the merged output keeps keytool from blocking on a full pipe before
            // waitFor.
            p.getInputStream().readAllBytes();
            // Success needs both a zero exit code and the file to exist.
            return p.waitFor() == 0 && new File(path).isFile();
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interruption.
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
