package emo.product.install;

/**
 * Stand-in for the CD-key table of the licence service (the lookup that InstallKit.validateCDKey
 * asks). It always refuses: no key is known, so lookup never finds an entry.
 */
public class EditorModel
{
    /** The entry stored for an encoded key; null: the key is unknown. */
    public String lookup(String encodedKey)
    {
        return null;
    }
}
