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

    /** Number format: 23 bullet, 0 Arabic numerals. */
    public byte getFormat() { return (byte) (bullet ? 23 : 0); }
    /** Number text: characters 0..8 stand for the numbers of levels 1..9. */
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
