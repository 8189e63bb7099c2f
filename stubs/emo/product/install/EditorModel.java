package emo.product.install;

/**
 * Stand-in for the CD-key table of the licence service (the lookup that InstallKit.validateCDKey
 * asks). It always refuses: no key is known, so lookup never finds an entry.
 */
public class EditorModel {
    /** 编码后的密钥所存的条目；null：密钥未知。 */
    public String lookup(String encodedKey) {
        return null;
    }
}
