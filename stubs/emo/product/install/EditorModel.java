package emo.product.install;

/**
 * Stand-in for the CD-key table of the licence service (the lookup that InstallKit.validateCDKey
 * asks). It always refuses: no key is known, so lookup never finds an entry.
 */
public class EditorModel {
    /** Entry holding the encoded key; null: key unknown. */
    public String lookup(String encodedKey) {
        return null;
    }
}
