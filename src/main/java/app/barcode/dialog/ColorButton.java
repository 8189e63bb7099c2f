package app.barcode.dialog;

import emo.ebeans.ColorBox;

import java.awt.Dimension;

/**
 * 颜色按钮：宽 width、高 height 的颜色选择框（见 ColorBox），开始时选中“自动”。
 * standard 为 true 时颜色面板列出标准 40 色，否则只列出前 16 色。
 */
public class ColorButton extends ColorBox {
    private static final long serialVersionUID = 1L;

    public ColorButton(int width, int height, boolean standard) {
        super(width, standard ? 1 : 0);
        setPreferredSize(new Dimension(width, height));
        setColor(null);
    }

    /**
     * 设置按钮的属性 id（如 9 为最近用过的颜色），存为客户属性。
     */
    public void setProperty(int id, Object value) {
        putClientProperty(id, value);
    }
}
