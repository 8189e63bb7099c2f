/*
 * A custom Swing component that shows a chosen color and opens a popup picker on mouse press or on
 * Space or Down. showPopup builds a fresh EPopupMenu each time from an optional automatic item, a
 * ColorPanel of the allowed colors and an optional "more colors" item. Every path ends in choose,
 * which stores the color, repaints and fires an ActionEvent with command "color" to the listeners
 * kept in the inherited listenerList. A null color means automatic, and getRealColor resolves it
 * for painting.
 */
package emo.ebeans;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JComponent;

/**
 * Color picker box: shows the current color; a click, Space or Down opens the color panel. It may have an "automatic"
 * item (setAutoColor) and a "more colors" item (setMore). Action listeners hear when the user picks a color.
 */
public class ColorBox extends JComponent {
    /**
     * The swatches offered in the popup, fixed at construction by type.
     */
    private final Color[] colors;

    private Color color;

    private Color autoColor;

    /**
     * Only setAutoColor sets this, and nothing here clears it again.
     */
    private boolean hasAuto;

    private String moreText;

    private String moreTitle;

    private char moreMnemonic;

    public ColorBox(int width) {
        this(width, 0);
    }

    /**
     * @param width the width
     * @param type 1 lists the 40 standard colors in the panel, other values only the first 16
     */
    public ColorBox(int width, int type) {
        // Type 1 keeps all 40 standard colors; any other type keeps a copy of the first 16, which
        // are the first two rows of eight.
        colors = type == 1 ? ColorPanel.STANDARD : Arrays.copyOf(ColorPanel.STANDARD, 16);
        color = Color.BLACK;
        setPreferredSize(new Dimension(width, UIConstants.DPIAdjust(22)));
        setFont(UIConstants.FONT);
        setFocusable(true);
        setBorder(BorderFactory.createLineBorder(new Color(0xABADB3)));
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (isEnabled()) {
                    // Only an enabled box reacts to the mouse, and it takes focus before opening
                    // the popup.
                    requestFocusInWindow();
                    showPopup();
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    showPopup();
                }
            }
        });
        // Repaints on every focus change so that paintComponent adds or drops the focus frame.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent e) {
                repaint();
            }

            public void focusLost(java.awt.event.FocusEvent e) {
                repaint();
            }
        });
    }

    /**
     * Puts the label at (x, y) and the color box labelWidth to its right (the label's width when labelWidth <= 0),
     * at the standard height. With a null label the color box goes at (x, y).
     */
    public void added(Container parent, int x, int y, ELabel label, int labelWidth, EDialog dialog) {
        if (label != null) {
            if (labelWidth <= 0) {
                // The default label column is the preferred width plus 6 scaled pixels, so a
                // 50-pixel label takes 56 when the scale is one.
                labelWidth = label.getPreferredSize().width + UIConstants.DPIAdjust(6);
            }
            EBeanUtilities.added(label, parent, x, y, labelWidth, UIConstants.DPIAdjust(22));
            label.setLabelFor(this);
            x += labelWidth;
        }
        EBeanUtilities.added(this, parent, x, y, getPreferredSize().width, UIConstants.DPIAdjust(22));
    }

    /**
     * Returns the chosen color, or null when "automatic" is chosen.
     */
    public Color getColor() {
        return color;
    }

    /**
     * Returns the color shown: the automatic color when "automatic" is chosen (black if none was given).
     */
    public Color getRealColor() {
        return color != null ? color : autoColor != null ? autoColor : Color.BLACK;
    }

    /**
     * Sets the color; null means "automatic".
     */
    public void setColor(Color color) {
        this.color = color;
        repaint();
    }

    /**
     * Adds the "automatic" item; auto is the color it stands for (black if null).
     */
    public void setAutoColor(Color auto) {
        hasAuto = true;
        autoColor = auto;
        repaint();
    }

    /**
     * Adds the "more colors" item: text is the menu text, title the color dialog's title.
     */
    public void setMore(String text, String title, char mnemonic) {
        moreText = text;
        moreTitle = title;
        moreMnemonic = mnemonic;
    }

    public void addActionListener(ActionListener listener) {
        listenerList.add(ActionListener.class, listener);
    }

    public void removeActionListener(ActionListener listener) {
        listenerList.remove(ActionListener.class, listener);
    }

    /**
     * The user picked a color: stores it and notifies the listeners.
     */
    private void choose(Color c) {
        color = c;
        repaint();
        // Listeners get a fixed command and read the new value through getColor or getRealColor.
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "color");
        for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
            l.actionPerformed(event);
        }
    }

    private void showPopup() {
        EPopupMenu popup = new EPopupMenu();
        if (hasAuto) {
            EMenuItem auto = new EMenuItem("自动", 'A');
            // Choosing automatic stores null, so getColor returns null afterwards.
            auto.addActionListener(e -> choose(null));
            popup.add(auto);
        }
        // The panel frames the current color and reports clicks as "#RRGGBB", which Color.decode
        // turns back into a Color.
        popup.add(new ColorPanel(colors, 8, color, e -> choose(Color.decode(e.getActionCommand()))));
        if (moreText != null) {
            EMenuItem more = new EMenuItem(moreText, moreMnemonic);
            more.addActionListener(e -> {
                // The dialog starts at the shown color; a cancelled dialog returns null and
                // changes nothing.
                Color c = JColorChooser.showDialog(this, moreTitle, getRealColor());
                if (c != null) {
                    choose(c);
                }
            });
            popup.add(more);
        }
        // Opens directly below the box, aligned to its left edge.
        popup.show(this, 0, getHeight());
    }

    protected void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(isEnabled() ? Color.WHITE : new Color(0xF0F0F0));
        g.fillRect(0, 0, w, h);
        int arrow = UIConstants.DPIAdjust(16);
        int m = UIConstants.DPIAdjust(4);
        // In automatic mode the swatch is small, at most square and at most a third of the width,
        // to leave room for the text; otherwise it reaches up to the arrow. At scale one with w
        // 120 and h 22, m is 4 and arrow is 16, which gives sw 96, or min(14, 40) = 14 in
        // automatic mode.
        int sw = color == null ? Math.min(h - 2 * m, w / 3) : w - arrow - 2 * m;
        Color shown = getRealColor();
        // A disabled box shows a brighter swatch.
        g.setColor(isEnabled() ? shown : shown.brighter());
        g.fillRect(m, m, sw, h - 2 * m);
        g.setColor(isEnabled() ? Color.GRAY : Color.LIGHT_GRAY);
        g.drawRect(m, m, sw - 1, h - 2 * m - 1);
        if (color == null) {
            g.setColor(isEnabled() ? Color.BLACK : Color.GRAY);
            g.setFont(getFont());
            // The text starts one margin past the swatch (x 22 in the example above) and is
            // roughly centred vertically by its ascent.
            g.drawString("自动", 2 * m + sw, (h + g.getFontMetrics().getAscent()) / 2 - 1);
        }
        int ax = w - arrow + UIConstants.DPIAdjust(4);
        int ay = h / 2 - 1;
        int s = UIConstants.DPIAdjust(4);
        g.setColor(isEnabled() ? Color.DARK_GRAY : Color.GRAY);
        // A downward triangle: its top edge runs from ax to ax+2s at ay-s/2 and its tip sits at
        // ax+s below; with s 4 and h 22 the top is at y 8 and the tip at y 13.
        g.fillPolygon(new int[] {ax, ax + 2 * s, ax + s}, new int[] {ay - s / 2, ay - s / 2, ay + s / 2 + 1}, 3);
        if (hasFocus()) {
            g.setColor(new Color(0x3C7FB1));
            // The focus frame sits two pixels outside the swatch on every side.
            g.drawRect(m - 2, m - 2, sw + 3, h - 2 * m + 3);
        }
    }
}
