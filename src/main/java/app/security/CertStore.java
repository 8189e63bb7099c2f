package app.security;

import app.certificate.model.CertEntry;

import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.security.auth.x500.X500Principal;

/**
 * 本次运行中读入的证书（选择证书对话框列出或导入的），供验证证书的颁发者时查找。
 */
public class CertStore {
    private static final List<CertEntry> CERTS = new CopyOnWriteArrayList<CertEntry>();

    public static void add(CertEntry cert) {
        CERTS.add(cert);
    }

    /**
     * 主题为 subject 的证书；没有时为 null。
     */
    public static X509Certificate findSubject(X500Principal subject) {
        for (CertEntry entry : CERTS) {
            if (entry.getCertificate() != null && subject.equals(entry.getCertificate().getSubjectX500Principal())) {
                return entry.getCertificate();
            }
        }
        return null;
    }
}
