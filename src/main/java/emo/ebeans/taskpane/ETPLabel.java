package emo.ebeans.taskpane;

import java.awt.Cursor;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

import emo.ebeans.UIConstants;

/**
 * 任务窗格中的链接：像文字一样显示，鼠标经过时加下划线，单击时通知动作监听器。
 */
public class ETPLabel extends JButton {
    /**
     * @param title 链接文字
     * @param description 说明，作为提示显示，可为 null
     * @param icon 图标，可为 null
     */
    public ETPLabel(String title, String description, Icon icon) {
        super(title, icon);
        setFont(UIConstants.FONT);
        setToolTipText(description);
        setHorizontalAlignment(SwingConstants.LEFT);
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setRolloverEnabled(true);
        setMargin(new java.awt.Insets(0, 0, 0, 0));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (getModel().isRollover() && getText() != null && isEnabled()) {
            java.awt.FontMetrics fm = g.getFontMetrics(getFont());
            int x = getIcon() == null ? getInsets().left : getInsets().left + getIcon().getIconWidth() + getIconTextGap();
            int y = (getHeight() + fm.getAscent() - fm.getDescent()) / 2 + 1;
            g.setColor(getForeground());
            g.drawLine(x, y, x + fm.stringWidth(getText()), y);
        }
    }
}
