/*
 * An immutable value for one border edge; BoxBorderSet treats type 0 the same as a missing side.
 */
package emo.commonkit.border;

/**
 * One border side: color (RGB), style (0 none, 1 single), width and double-line gap (points).
 */
public class BorderSide {
    private final int color, type;

    /**
     * lineGap only matters between the lines of a double border; BorderSet.single passes 0.
     */
    private final float lineSize, lineGap;

    public BorderSide(int color, int type, float lineSize, float lineGap) {
        this.color = color;
        this.type = type;
        this.lineSize = lineSize;
        this.lineGap = lineGap;
    }

    public int getColor() { return color; }
    public int getType() { return type; }
    public float getLineSize() { return lineSize; }
    public float getLineGap() { return lineGap; }
}
