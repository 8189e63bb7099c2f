package app.text.numbering;

/**
 * 项目符号或编号的定义（记录表 53 起的一项）。numberType 23 为项目符号（字符或图片），其他为编号格式。
 */
public class NumberingDef {
    private final byte numberType;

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
        return picturePath != null;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public boolean isAbsolutePath() {
        return absolutePath;
    }
}
