package app.common.color;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JColorChooser;

/**
 * 选择颜色的对话框。
 */
public final class ColorChooser {
    private ColorChooser() {
    }

    /**
     * 让用户在标题为 title 的对话框中从 initial 起选一种颜色，取消时为 null。kind 为选色板的种类，各种都用 Swing 的标准选色板。
     */
    public static Color showDialog(int kind, Component parent, String title, Color initial) {
        return JColorChooser.showDialog(parent, title, initial);
    }
}
