package emo.ebeans;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * 画有三角箭头的按钮，用于上移下移和滚动条两端。
 */
public class EArrowButton extends EButton {
    /** 箭头方向：SwingConstants.NORTH、SOUTH、EAST 或 WEST。 */
    private final int direction;

    /**
     * @param direction 箭头方向：SwingConstants 的 NORTH、SOUTH、EAST、WEST，
     * 或 65 向上、64 向下、66 向左、67 向右
     */
    public EArrowButton(int direction) {
        switch (direction) {
            case 64:
                direction = SwingConstants.SOUTH;
                break;
            case 65:
                direction = SwingConstants.NORTH;
                break;
            case 66:
                direction = SwingConstants.WEST;
                break;
            case 67:
                direction = SwingConstants.EAST;
                break;
            default:
        }
        this.direction = direction;
        setFocusPainted(false);
        setMargin(new java.awt.Insets(0, 0, 0, 0));
    }

    /**
     * 滚动条两端的箭头按钮。
     * @param orientation 箭头方向，取 SwingConstants 的 NORTH、SOUTH、EAST、WEST
     * @param flat 为 true 时无边框、不画底色，只在鼠标经过时显出边框
     */
    public static JButton getButton(int orientation, boolean flat) {
        EArrowButton button = new EArrowButton(orientation);
        button.setFocusable(false);
        if (flat) {
            button.setContentAreaFilled(false);
            button.setBorderPainted(false);
            button.setRolloverEnabled(true);
            button.getModel().addChangeListener(e -> button.setBorderPainted(button.getModel().isRollover()));
        }
        return button;
    }

    public Dimension getPreferredSize() {
        int size = UIConstants.DPIAdjust(16);
        return new Dimension(size, size);
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int s = Math.max(2, Math.min(getWidth(), getHeight()) / 4);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        g.setColor(isEnabled() ? Color.DARK_GRAY : Color.LIGHT_GRAY);
        switch (direction) {
            case SwingConstants.NORTH:
                g.fillPolygon(new int[] {cx - s, cx + s + 1, cx}, new int[] {cy + s / 2, cy + s / 2, cy - s / 2 - 1}, 3);
                break;
            case SwingConstants.SOUTH:
                g.fillPolygon(new int[] {cx - s, cx + s + 1, cx}, new int[] {cy - s / 2, cy - s / 2, cy + s / 2 + 1}, 3);
                break;
            case SwingConstants.WEST:
                g.fillPolygon(new int[] {cx + s / 2, cx + s / 2, cx - s / 2 - 1}, new int[] {cy - s, cy + s + 1, cy}, 3);
                break;
            default:
                g.fillPolygon(new int[] {cx - s / 2, cx - s / 2, cx + s / 2 + 1}, new int[] {cy - s, cy + s + 1, cy}, 3);
        }
    }
}
