/*
 * Holds a bullet or numbering definition as fixed values set in the constructor and read through
 * getters. Whether the bullet is a picture follows from whether a picture path is set.
 */
package app.text.numbering;

/**
 * Definition of a bullet or numbering (an item from record table 53 on). numberType 23 is a bullet (character or picture), others a number format.
 */
public class NumberingDef {
    private final byte numberType;

    /**
     * This array and bulletAttrs are kept and returned without copying, so changes by the caller
     * show in this definition.
     */
    private final char[] bulletChars;

    private final short[] bulletAttrs;

    private final int sizePercent, startAt;

    private final String picturePath;

    private final boolean absolutePath;

    public NumberingDef(byte numberType, char[] bulletChars, short[] bulletAttrs, int sizePercent, int startAt, String picturePath,
        boolean absolutePath) {
        this.numberType = numberType;
        this.bulletChars = bulletChars;
        this.bulletAttrs = bulletAttrs;
        this.sizePercent = sizePercent;
        this.startAt = startAt;
        this.picturePath = picturePath;
        this.absolutePath = absolutePath;
    }

    public byte getNumberType() {
        return numberType;
    }

    public char[] getBulletChars() {
        return bulletChars;
    }

    public short[] getBulletAttrs() {
        return bulletAttrs;
    }

    public int getBulletSizePercent() {
        return sizePercent;
    }

    public int getStartAt() {
        return startAt;
    }

    public boolean isPictureBullet() {
        // True for any non-null path, including an empty one.
        return picturePath != null;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public boolean isAbsolutePath() {
        return absolutePath;
    }
}
