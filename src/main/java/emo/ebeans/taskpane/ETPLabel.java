/*
 * Makes a JButton look like link text: no border, no fill, a hand cursor, and an underline painted
 * over the text while the mouse is over it.
 */
package emo.ebeans.taskpane;

import java.awt.Cursor;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

import emo.ebeans.UIConstants;

/**
 * Task pane link: shown like text, underlined on mouse-over, notifying action listeners on click.
 */
public class ETPLabel extends JButton {
    /**
     * @param title the link text
     * @param description the description, shown as tip, may be null
     * @param icon the icon, may be null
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
        // Zero margin lets the text start right at the insets, which the underline position below
        // relies on.
        setMargin(new java.awt.Insets(0, 0, 0, 0));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Disabled links and null text get no underline.
        if (getModel().isRollover() && getText() != null && isEnabled()) {
            java.awt.FontMetrics fm = g.getFontMetrics(getFont());
            // When there is an icon, the underline starts after the icon and the gap. This assumes
            // left-aligned content with no other offset.
            int x = getIcon() == null ? getInsets().left : getInsets().left + getIcon().getIconWidth() + getIconTextGap();
            // Centres the baseline vertically and goes one pixel below it. For example, height 24,
            // ascent 12 and descent 3 give (24+12-3)/2+1 = 17.
            int y = (getHeight() + fm.getAscent() - fm.getDescent()) / 2 + 1;
            g.setColor(getForeground());
            g.drawLine(x, y, x + fm.stringWidth(getText()), y);
        }
    }
}
