/*
 * Mutable holder for one certificate and its optional signature state. Setters fill it in, and
 * setCertificate also recomputes validityState from the current time through refresh. sign stores
 * a new signature made with the private key. verify checks that signature against the
 * certificate's public key and records the outcome in the invalid flag that isInvalid returns. The
 * algorithm name is built from the public key's algorithm.
 */
package app.certificate.model;

import app.security.CertStore;

import java.io.File;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * A certificate, or a signature made with it in a document: certificate file, X.509 certificate, private key, details for display,
 * and the signature's purpose, date and value. Signs and verifies with the certificate's key (SHA256withRSA etc., by key algorithm).
 */
public class CertEntry {
    /** Default certificate kind: personal certificate (MY). */
    public static final int DEFAULT_KIND = 0;

    private File file;

    private String storeType, issuer, purpose;

    private int kind;

    /** Validity status: 0 valid, 1 expired, -1 not yet valid. */
    private int validityState;

    private X509Certificate certificate;

    private PrivateKey privateKey;

    /**
     * invalid starts false and is changed only by sign and verify.
     */
    private boolean hasPrivateKey, invalid;

    private char[] password;

    private String[][] details;

    private Date signDate;

    /** Signature value; null while not signed yet. */
    private byte[] signature;

    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public File getCertificateFile() {
        return getFile();
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setCertificate(X509Certificate certificate) {
        this.certificate = certificate;
        refresh();
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public void setValidityState(int state) {
        validityState = state;
    }

    public void setPrivateKey(PrivateKey key) {
        privateKey = key;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public void setHasPrivateKey(boolean value) {
        hasPrivateKey = value;
    }

    public void setPassword(char[] password) {
        this.password = password;
    }

    /**
     * Details: 8 rows of {field, value} (version, serial number, signature algorithm, issuer, valid from and to, subject, public key).
     */
    public void setDetails(String[][] details) {
        this.details = details;
    }

    public String[][] getDetails() {
        return details;
    }

    public String[][] getFields() {
        return details;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    /**
     * Signer: the CN of the certificate subject, or the whole subject name if there is no CN.
     */
    public String getSignerName() {
        String dn = certificate.getSubjectX500Principal().getName();
        // Splits on commas not preceded by a backslash, so an escaped comma inside a value stays
        // in one part. The first part that starts with CN= wins, and backslashes are removed from
        // its value; for example CN=Test\, Unit,O=Example gives Test, Unit.
        for (String part : dn.split("(?<!\\\\),")) {
            if (part.trim().startsWith("CN=")) {
                return part.trim().substring(3).replace("\\", "");
            }
        }
        return dn;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setSignDate(Date date) {
        signDate = date;
    }

    public Date getSignDate() {
        return signDate;
    }

    public boolean isExpired() {
        return validityState == 1;
    }

    public boolean isNotYetValid() {
        return validityState == -1;
    }

    /**
     * Whether the certificate is revoked: this program has no revocation list, so no certificate is revoked.
     */
    public boolean isRevoked() {
        return false;
    }

    /**
     * The certificate cannot be verified with the issuer's public key: self-signed certificates use their own key, others the issuer's certificate in the store.
     */
    public boolean isUntrusted() {
        // A certificate whose issuer equals its subject is checked against its own key; otherwise
        // the issuer is looked up in CertStore. Any exception gives true, including a failed check
        // or a NullPointerException when the lookup returns null.
        X509Certificate by = certificate.getIssuerX500Principal().equals(certificate.getSubjectX500Principal())
            ? certificate : CertStore.findSubject(certificate.getIssuerX500Principal());
        try {
            certificate.verify(by.getPublicKey());
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * The signature does not match the document content (changed after signing), or there is no signature value yet.
     */
    public boolean isInvalid() {
        return invalid;
    }

    /**
     * Summary description of the certificate.
     */
    public String getSummary() {
        // Calls isUntrusted, so each call repeats the signature check and the store lookup.
        return isUntrusted() ? "该证书不受信任：无法验证它的颁发者。"
            : "该证书用于：向其他人证明您的身份，对文档进行数字签名。";
    }

    /**
     * Rechecks validity against the current time.
     */
    public void refresh() {
        // A time before notBefore gives -1, any other time gives 0; a null certificate counts as
        // valid (0).
        validityState = certificate == null || !new Date().before(certificate.getNotBefore()) ? 0 : -1;
        // The expiry check runs second and overrides the first result, so a certificate past
        // notAfter gets 1.
        if (certificate != null && new Date().after(certificate.getNotAfter())) {
            validityState = 1;
        }
    }

    /**
     * Signs document content data with the private key and keeps the signature value.
     */
    public void sign(byte[] data) throws Exception {
        // The algorithm follows the public key while signing uses the private key, so the private
        // key must have been set and must belong to the same key pair.
        Signature s = Signature.getInstance(algorithm(certificate.getPublicKey()));
        s.initSign(privateKey);
        s.update(data);
        signature = s.sign();
        // A fresh signature clears the invalid flag until the next verify.
        invalid = false;
    }

    /**
     * Whether there is a signature value.
     */
    public boolean isSigned() {
        return signature != null;
    }

    /**
     * Verifies with the certificate's public key whether the signature value matches document content data, keeps the result (see isInvalid) and returns it.
     */
    public boolean verify(byte[] data) {
        try {
            Signature s = Signature.getInstance(algorithm(certificate.getPublicKey()));
            s.initVerify(certificate.getPublicKey());
            s.update(data);
            // A missing signature counts as invalid without calling s.verify. Any exception from
            // provider lookup, key initialization or verification also sets invalid.
            invalid = signature == null || !s.verify(signature);
        } catch (Exception e) {
            invalid = true;
        }
        return !invalid;
    }

    private static String algorithm(PublicKey key) {
        String a = key.getAlgorithm();
        // RSA gives SHA256withRSA, EC gives SHA256withECDSA and DSA gives SHA256withDSA; any other
        // algorithm name is appended unchanged.
        return "SHA256with" + ("EC".equals(a) ? "ECDSA" : a);
    }
}
