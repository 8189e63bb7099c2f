package app.certificate.model;

import app.security.CertStore;

import java.io.File;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * 一个证书，或文档中用它所作的签名：证书文件、X.509 证书、私钥、显示用的详细信息，
 * 以及签名的目的、日期和签名值。签名和验证用证书的密钥（SHA256withRSA 等，按密钥算法）。
 */
public class CertEntry {
    /** 证书的缺省种类：个人证书（MY）。 */
    public static final int DEFAULT_KIND = 0;

    private File file;

    private String storeType, issuer, purpose;

    private int kind;

    /** 有效期状态：0 有效，1 已过期，-1 未生效。 */
    private int validityState;

    private X509Certificate certificate;

    private PrivateKey privateKey;

    private boolean hasPrivateKey, invalid;

    private char[] password;

    private String[][] details;

    private Date signDate;

    /** 签名值；还没有签名时为 null。 */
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
     * 详细信息：8 行 {域, 值}（版本、序列号、签名算法、颁发者、有效起止日期、主题、公钥）。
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
     * 签名者：证书主题的 CN，没有 CN 时为整个主题名。
     */
    public String getSignerName() {
        String dn = certificate.getSubjectX500Principal().getName();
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
     * 是否已被吊销：本程序没有证书吊销列表，证书都未吊销。
     */
    public boolean isRevoked() {
        return false;
    }

    /**
     * 证书不能由颁发者的公钥验证：自行签署的证书用它自己的公钥，其他证书用证书库中颁发者的证书。
     */
    public boolean isUntrusted() {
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
     * 签名与文档内容不符（文档在签名后改过），或还没有签名值。
     */
    public boolean isInvalid() {
        return invalid;
    }

    /**
     * 证书的摘要说明。
     */
    public String getSummary() {
        return isUntrusted() ? "该证书不受信任：无法验证它的颁发者。"
            : "该证书用于：向其他人证明您的身份，对文档进行数字签名。";
    }

    /**
     * 按当前时间重新判断有效期。
     */
    public void refresh() {
        validityState = certificate == null || !new Date().before(certificate.getNotBefore()) ? 0 : -1;
        if (certificate != null && new Date().after(certificate.getNotAfter())) {
            validityState = 1;
        }
    }

    /**
     * 用私钥对文档内容 data 签名并记下签名值。
     */
    public void sign(byte[] data) throws Exception {
        Signature s = Signature.getInstance(algorithm(certificate.getPublicKey()));
        s.initSign(privateKey);
        s.update(data);
        signature = s.sign();
        invalid = false;
    }

    /**
     * 是否已有签名值。
     */
    public boolean isSigned() {
        return signature != null;
    }

    /**
     * 用证书的公钥验证签名值是否与文档内容 data 相符，记下结果（见 isInvalid）并返回它。
     */
    public boolean verify(byte[] data) {
        try {
            Signature s = Signature.getInstance(algorithm(certificate.getPublicKey()));
            s.initVerify(certificate.getPublicKey());
            s.update(data);
            invalid = signature == null || !s.verify(signature);
        } catch (Exception e) {
            invalid = true;
        }
        return !invalid;
    }

    private static String algorithm(PublicKey key) {
        String a = key.getAlgorithm();
        return "SHA256with" + ("EC".equals(a) ? "ECDSA" : a);
    }
}
