package engine.text.model.numbering;

/**
 * Stand-in for the engine's list level format: the label text and its indents.
 */
public class NumberFormat {
    private final boolean bullet;

    private final int level;

    public NumberFormat(boolean bullet, int level) {
        this.bullet = bullet;
        this.level = level;
    }

    /** 编号格式：23 项目符号，0 阿拉伯数字。 */
    public byte getFormat() { return (byte) (bullet ? 23 : 0); }
    /** 编号的文字：字符 0..8 代表第 1..9 级的编号。 */
    public char[] getLevelText() { return bullet ? new char[] {'\u25cf'} : new char[] {(char) level, '.'}; }
    public int getStart() { return 1; }
    public byte getAlignment() { return 0; }
    public float getLeftIndent() { return 21 * (level + 1); }
    public int getFirstIndent() { return -21; }
    public float getTabPosition() { return 21 * (level + 1); }
    public byte getSuffix() { return 0; }
    public boolean isTabless() { return false; }
    public int getStyleIndex() { return -1; }
    public short[] getCharAttrs() { return new short[0]; }
    public boolean isPictureBullet() { return false; }
    public String getPicturePath() { return null; }
    public Object getPictureSource() { return null; }
}
