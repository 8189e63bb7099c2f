/*
 * A Swing check box that paints its own box and keeps a three-valued state next to the model's
 * selected flag. setState and setSelected keep the model selected exactly when the state is 2.
 * getState reads the state field only in tri-state mode and otherwise derives the value from
 * isSelected. Clicks go through fireActionPerformed, which moves the state on before the listeners
 * run, so they see the new value, and paintIcon draws the box and its mark from getState.
 */
package emo.ebeans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 * Check box with an optional third state. States: 0 unchecked, 1 third state (objects with differing values), 2 checked.
 * In tri-state mode clicks go through 1, 2, 0. The check box draws its own box (it is its own icon).
 */
public class ECheckBox extends JCheckBox implements Icon, Fireable {
    /** The current state in tri-state mode. */
    protected int state;

    /** Whether in tri-state mode. */
    protected boolean three;

    public ECheckBox() {
        this(null, false, (char) 0);
    }

    public ECheckBox(String text, boolean selected, char mnemonic) {
        super(text, selected);
        // The starting state mirrors the selected flag, so getState agrees with isSelected even
        // before any click.
        state = selected ? 2 : 0;
        setFont(UIConstants.FONT);
        setOpaque(false);
        // The check box is its own icon, so Swing calls paintIcon and getIconWidth/Height here
        // instead of using the look-and-feel box.
        setIcon(this);
        if (mnemonic != 0) {
            setMnemonic(mnemonic);
        }
    }

    /**
     * @param dialog the dialog it is in
     */
    public ECheckBox(String text, boolean selected, char mnemonic, EDialog dialog) {
        this(text, selected, mnemonic);
    }

    /**
     * @param listener added as action listener when not null
     */
    public ECheckBox(String text, boolean selected, char mnemonic, EDialog dialog, ActionListener listener) {
        this(text, selected, mnemonic, dialog, listener, false);
    }

    /**
     * @param mixed when true, the check box is tri-state and starts in the third state (1)
     */
    public ECheckBox(String text, boolean selected, char mnemonic, EDialog dialog, ActionListener listener,
        boolean mixed) {
        this(text, selected, mnemonic);
        if (mixed) {
            three = true;
            // setState(1) clears the model's selected flag, so code that asks isSelected sees an
            // unchecked box while it is in the third state.
            setState(1);
        }
        if (listener != null) {
            addActionListener(listener);
        }
    }

    /**
     * One dialog row (ITEM_SPACING) high, as the dialogs lay it out.
     */
    public Dimension getPreferredSize() {
        // The height is fixed at a DPI-adjusted 20 whatever the font; only the width comes from
        // Swing.
        return new Dimension(super.getPreferredSize().width, UIConstants.DPIAdjust(20));
    }

    /**
     * Puts it at (x, y) in the container at its preferred size.
     */
    public void added(Container parent, int x, int y) {
        EBeanUtilities.added(this, parent, x, y, 0, 0);
    }

    /**
     * Returns the state: 0 unchecked, 1 third state, 2 checked.
     */
    public int getState() {
        // In two-state mode the model is the source of truth, because Swing toggles it directly on
        // a click.
        return three ? state : isSelected() ? 2 : 0;
    }

    /**
     * Sets the state: 0 unchecked, 1 third state (shown as such only in tri-state mode), 2 checked.
     */
    public void setState(int state) {
        this.state = state;
        // The model is selected only for state 2, so both 0 and 1 read as unselected to plain
        // Swing code.
        getModel().setSelected(state == 2);
        repaint();
    }

    /**
     * Sets whether it is tri-state.
     */
    public void setThreeState(boolean three) {
        this.three = three;
        repaint();
    }

    public void setSelected(boolean selected) {
        // Keeps state in step when the selection is set from code rather than by a click.
        state = selected ? 2 : 0;
        super.setSelected(selected);
    }

    /**
     * After a click, works out the new state first, then notifies the listeners.
     */
    protected void fireActionPerformed(ActionEvent event) {
        if (three) {
            // By the time this runs Swing has already toggled the model, and setState overwrites
            // it. The cycle is 1→2, 2→0, 0→1, so a click on an unchecked tri-state box gives the
            // third state.
            setState(state == 1 ? 2 : state == 2 ? 0 : 1);
        } else {
            // Copies the model's toggled value into state, so switching to tri-state later starts
            // from the right state.
            state = isSelected() ? 2 : 0;
        }
        super.fireActionPerformed(event);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int size = UIConstants.DPIAdjust(13);
        // Centres the box vertically in the icon: at 100% that is (15 - 13) / 2 = 1 pixel down.
        y += (getIconHeight() - size) / 2;
        boolean enabled = isEnabled();
        g.setColor(enabled ? Color.WHITE : new Color(0xF0F0F0));
        g.fillRect(x, y, size, size);
        g.setColor(enabled ? new Color(0x707070) : new Color(0xBCBCBC));
        // The outline uses size-1 because drawRect covers one pixel more than fillRect, and this
        // keeps the border inside the filled square.
        g.drawRect(x, y, size - 1, size - 1);
        int s = getState();
        Color mark = enabled ? new Color(0x202020) : new Color(0xA0A0A0);
        if (s == 1 && three) {
            int m = UIConstants.DPIAdjust(3);
            g.setColor(enabled ? new Color(0x3C7FB1) : new Color(0xBCBCBC));
            // The third state is a filled inner square inset by m on every side: a 13-pixel box
            // with m = 3 gives a 7x7 square.
            g.fillRect(x + m, y + m, size - 2 * m, size - 2 * m);
        } else if (s == 2) {
            g.setColor(mark);
            int u = size;
            // The tick points are in 13ths of the box, so at 100% they are offsets (3,6), (5,9)
            // and (10,3) from the box corner, and the tick scales with DPI.
            int[] xs = {x + u * 3 / 13, x + u * 5 / 13, x + u * 10 / 13};
            int[] ys = {y + u * 6 / 13, y + u * 9 / 13, y + u * 3 / 13};
            // The tick is drawn twice, the second time one pixel lower, which gives a line two
            // pixels thick.
            for (int d = 0; d < 2; d++) {
                g.drawPolyline(xs, new int[] {ys[0] + d, ys[1] + d, ys[2] + d}, 3);
            }
        }
    }

    public int getIconWidth() {
        return UIConstants.DPIAdjust(13);
    }

    public int getIconHeight() {
        return UIConstants.DPIAdjust(15);
    }
}
