/*
 * Keeps a shared static list of certificate entries and finds an issuer certificate by subject
 * name; add appends in call order and findSubject scans in that order, returning the first match.
 */
package app.security;

import app.certificate.model.CertEntry;

import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.security.auth.x500.X500Principal;

/**
 * Certificates read in this run (listed or imported by the select certificate dialog), looked up when verifying a certificate's issuer.
 */
public class CertStore {
    /**
     * Copy-on-write list, so findSubject can iterate while another thread adds without a
     * ConcurrentModificationException; duplicate entries are kept.
     */
    private static final List<CertEntry> CERTS = new CopyOnWriteArrayList<CertEntry>();

    public static void add(CertEntry cert) {
        CERTS.add(cert);
    }

    /**
     * The certificate with subject subject, or null if none.
     */
    public static X509Certificate findSubject(X500Principal subject) {
        for (CertEntry entry : CERTS) {
            // Entries without a certificate are skipped, and an earlier entry with the same
            // subject hides later ones.
            if (entry.getCertificate() != null && subject.equals(entry.getCertificate().getSubjectX500Principal())) {
                return entry.getCertificate();
            }
        }
        return null;
    }
}
