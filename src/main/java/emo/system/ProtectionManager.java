package emo.system;

import emo.doors.Document2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

/**
 * 文档的安全控制（禁止复制 1、打印 2、拷屏 4、保存 8、添加条码 16、另存 32、添加水印 64）：
 * 各部分（emo.doors.DocumentPart 的编号）的标志位和密码的散列记在文档信息中，
 * 键为 "security.flags.编号" 和 "security.password.编号"。
 */
public class ProtectionManager {
    private static final String FLAGS = "security.flags.", PASSWORD = "security.password.";

    /** 文档 doc 的部分 part 禁止的操作（标志位），没有时为 0。 */
    public int getSecurityFlags(Document2 doc, int part) {
        return Integer.parseInt(doc.getInfo().getProperties().getProperty(FLAGS + part, "0"));
    }

    public void setSecurityFlags(Document2 doc, int part, int flags) {
        put(doc, FLAGS + part, flags == 0 ? null : String.valueOf(flags));
    }

    /** 设置部分 part 的安全控制密码，空密码为去掉密码。 */
    public void setSecurityPassword(Document2 doc, int part, String password) {
        put(doc, PASSWORD + part, password == null || password.isEmpty() ? null : hashPassword(password));
    }

    /** 文档是否有部分设了安全控制密码。 */
    public boolean hasSecurityPassword(Document2 doc) {
        return doc.getInfo().getProperties().stringPropertyNames().stream().anyMatch(k -> k.startsWith(PASSWORD));
    }

    /** 文档的部分 part（-1 为任一部分）是否禁止了某些操作。 */
    public boolean isRestricted(Document2 doc, int part) {
        return part >= 0 ? getSecurityFlags(doc, part) != 0
            : doc.getInfo().getProperties().stringPropertyNames().stream().anyMatch(k -> k.startsWith(FLAGS));
    }

    /** password 是否为部分 part 的安全控制密码（没有密码时只有空密码相符）。 */
    public boolean checkSecurityPassword(Document2 doc, int part, String password) {
        String stored = doc.getInfo().getProperties().getProperty(PASSWORD + part);
        return stored == null ? password.isEmpty() : stored.equals(hashPassword(password));
    }

    private static void put(Document2 doc, String key, String value) {
        Properties p = doc.getInfo().getProperties();
        if (value == null ? p.remove(key) != null : !value.equals(p.setProperty(key, value))) {
            doc.setModified(true);
        }
    }

    /** 密码的 SHA-256 散列（十六进制）。 */
    public static String hashPassword(String password) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 本次运行中文档的安全控制状态：是否已通过密码验证，及验证过或设置的密码。
     */
    public static class SecurityState {
        private boolean verified;

        private String password = "";

        /** set 为 true 时记下是否已验证为 value；返回是否已验证。 */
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
