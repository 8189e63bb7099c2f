package emo.commonkit.border;

/**
 * 边框的一条边：颜色（RGB）、线型（0 无，1 单线）、线宽和双线的间距（磅）。
 */
public class BorderSide {
    private final int color, type;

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
