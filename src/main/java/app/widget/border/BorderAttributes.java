package app.widget.border;

import java.awt.Color;

/**
 * 表格的边框和底纹：边框（0 无，1 方框，2 全部），线的颜色和宽度（磅），底纹的颜色（null 为无）。
 */
public class BorderAttributes {
    public int border = 2;

    public Color color = Color.BLACK, shading;

    public float width = 0.5f;
}
