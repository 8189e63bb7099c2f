/*
 * A panel with a rounded look that puts an icon label in a square at its left and a ComboField
 * beside it, both one margin tall. setBounds fits the combo between a margin at each end. Focus on
 * the combo changes its font and color and sets the highlighted flag. An outside click, or
 * restoreFocus, clears the flag and moves focus to the owner's search box.
 */
package emo.system.filebrowser;

import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

/**
 * 带图标的组合框面板
 */
public class LabeledComboPanel extends EPanel implements FocusListener {
    private static final long serialVersionUID = 1L;
    ComboField combo;
    ELabel label;
    /**
     * The side of the icon square, the combo's height, and the space kept at each end of the
     * panel; it is 40 at scale 1.
     */
    int margin = UIConstants.DPIAdjust(40);
    String title;
    /**
     * This is boxed, but the constructor sets it to false, so isHighlighted does not meet null
     * afterwards.
     */
    Boolean highlighted;
    final RecentDocPanel owner;

    public LabeledComboPanel(RecentDocPanel owner, String labelStr, int mode, 
    		ImageIcon imIcon) {
        super();
        this.owner = owner;
        setOpaque(false);
        setUI(new RoundPanelUI(owner));
        label = new ELabel(imIcon);
        add(label);
        label.setBounds(0, 0, margin, margin);
        combo = new ComboField(owner, mode);
        combo.setForeground(Theme.fieldTextColor);
        combo.setBorder(null);
        combo.addFocusListener(this);
        add(combo);
        setHighlighted(false);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // For a 300-wide panel at scale 1, the combo gets x 40 and width 220; a panel narrower
        // than two margins gives the combo a negative width.
        combo.setBounds(margin, 0, width - margin * 2, margin);
        combo.setPreferredSize(new Dimension(width - margin * 2, margin));
        combo.setSize(width - margin * 2, margin);
    }

    @Override
    public void paintBorder(Graphics g) {
        super.paintBorder(g);
    }

    public void focusGained(FocusEvent e) {
        // The flag ends up true after the font switches to plain 15 and the text turns dark gray.
        setHighlighted(false);
        combo.setFont(new Font(UIConstants.FONT_NAME, Font.PLAIN, UIConstants.DPIAdjust(15)));
        combo.setForeground(new Color(34, 34, 34));
        setHighlighted(true);
    }

    public void focusLost(FocusEvent e) {
        // While the owner's pressed flag is set, losing focus skips the repaint.
        if (owner.pressed) {
            return;
        }
        repaint();
    }

    public void setHighlighted(boolean b) {
        highlighted = b;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void onKeyTyped(KeyEvent e) {
    }

    public void onKeyPressed(KeyEvent e) {
    }

    public void onKeyReleased(KeyEvent e) {
    }

    public void onOutsideClick(MouseEvent e) {
        // A click on the combo itself keeps focus there instead of sending it to the search box.
        if (e.getSource() == combo) {
            return;
        }
        restoreFocus();
    }

    public void restoreFocus() {
        setHighlighted(false);
        owner.searchBox.requestFocus();
    }

}
