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
 * 证书文件：读 PKCS#12 密钥库，用 JDK 的 keytool 创建自行签署的证书。
 */
public class CertLoader {
    /**
     * 读密钥库 file（PKCS#12），返回 {X509 证书, 私钥（没有时为 null）}；密码不对时返回 null。
     * 文件不是密钥库或读不了时抛出异常。
     */
    public static Object[] loadKeyStore(File file, char[] password) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, password);
        } catch (IOException e) {
            if (e.getCause() instanceof UnrecoverableKeyException) {
                return null;
            }
            throw e;
        }
        X509Certificate cert = null;
        PrivateKey key = null;
        for (Enumeration<String> e = store.aliases(); e.hasMoreElements() && key == null;) {
            String alias = e.nextElement();
            Certificate c = store.getCertificate(alias);
            if (c instanceof X509Certificate) {
                cert = (X509Certificate) c;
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
     * 创建自行签署的证书：主题 CN=name，RSA 2048 位密钥，有效期一年，存入 PKCS#12 文件 path，
     * 密钥库和私钥的密码都是 password（keytool 要求至少 6 个字符）。成功时返回 true。
     */
    public static boolean createCertificate(String path, String name, String password) {
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        ProcessBuilder pb = new ProcessBuilder(keytool, "-genkeypair", "-noprompt", "-alias", "cert",
            "-keyalg", "RSA", "-keysize", "2048", "-sigalg", "SHA256withRSA", "-validity", "365",
            "-dname", "CN=" + name, "-storetype", "PKCS12", "-keystore", path, "-storepass:env", "CERT_PASS");
        pb.environment().put("CERT_PASS", password);
        pb.redirectErrorStream(true);
        try {
            new File(path).getAbsoluteFile().getParentFile().mkdirs();
            Process p = pb.start();
            p.getInputStream().readAllBytes();
            return p.waitFor() == 0 && new File(path).isFile();
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
