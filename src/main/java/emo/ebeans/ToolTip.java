package emo.ebeans;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * 由程序控制显示的提示：在控件的某一点下方显示文字，直到换成别的提示或被关闭。
 */
public class ToolTip extends JToolTip {
    private static Popup popup;

    private static int current;

    public ToolTip(String text) {
        setFont(UIConstants.FONT);
        setTipText(text);
    }

    /**
     * 在控件 c 的 (x, y) 下方显示提示文字，替换正在显示的提示。
     * text 为 null 时关闭提示，但只关闭同一 type 的提示。
     * @param type 提示的种类，各面板用不同的负数
     */
    public static void startTip(Component c, String text, int type, int x, int y) {
        if (popup != null && (text != null || type == current)) {
            popup.hide();
            popup = null;
        }
        if (text == null || c == null || !c.isShowing()) {
            return;
        }
        Point p = c.getLocationOnScreen();
        current = type;
        popup = PopupFactory.getSharedInstance().getPopup(c, new ToolTip(text), p.x + x,
            p.y + y + UIConstants.DPIAdjust(20));
        popup.show();
    }
}
