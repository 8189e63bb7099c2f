/*
 * A JButton that uses the shared UI font, sizes text buttons to a standard DPI-scaled slot, and
 * can place itself in a container. Once setDialog links it to an EDialog, a focus listener makes
 * it the root pane's default button while focused. On focus loss the default goes back to the
 * dialog's OK button. getPreferredSize and getInsets work together: the preferred width snaps to
 * the standard slot when the caption fits, and at layout time the insets shrink so the caption
 * isn't cut. setPopupListener adds a painted arrow and a Down-key binding.
 */
package emo.ebeans;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.KeyStroke;

/**
 * Button.
 */
public class EButton extends JButton implements Fireable {
    /** The dialog it is in: the button becomes the dialog's default button when focused. */
    private EDialog dialog;

    /** Listener of the drop-down button, see setPopupListener. */
    private ActionListener popupListener;

    public EButton() {
        setFont(UIConstants.FONT);
    }

    public EButton(String text) {
        super(text);
        setFont(UIConstants.FONT);
        // Dialogs size buttons by text width plus a small margin (LINE_OFFSET), so the side margins stay narrow.
        setMargin(new java.awt.Insets(2, 1, 2, 1));
    }

    public EButton(String text, char mnemonic) {
        this(text);
        setMnemonic(mnemonic);
    }

    public EButton(String text, Icon icon) {
        super(text, icon);
        setFont(UIConstants.FONT);
    }

    public EButton(String text, Icon icon, char mnemonic) {
        this(text, icon);
        setMnemonic(mnemonic);
    }

    /**
     * Button with only an icon, one small icon size (ICON_SIZE_SMALL) wide for a 16-pixel icon.
     */
    public EButton(Icon icon) {
        // Passing null text takes the icon path; the zero margin replaces the default margin on
        // all sides.
        this(null, icon);
        setMargin(new java.awt.Insets(0, 0, 0, 0));
    }

    /**
     * Button with only an icon; tip is the tooltip text.
     */
    public EButton(Icon icon, String tip) {
        this(icon);
        setToolTipText(tip);
    }

    /**
     * Creates a button at (x, y) in the container, at the standard button size.
     */
    public EButton(String text, Container parent, int x, int y, EDialog dialog) {
        this(text);
        added(parent, x, y);
        setDialog(dialog);
    }

    public EButton(String text, char mnemonic, Container parent, int x, int y, EDialog dialog) {
        this(text, mnemonic, parent, x, y, 0, dialog);
    }

    /**
     * Creates a button at (x, y) in the container, width wide (standard width when <= 0).
     */
    public EButton(String text, char mnemonic, Container parent, int x, int y, int width, EDialog dialog) {
        this(text, mnemonic);
        added(parent, x, y, width, dialog);
    }

    /**
     * Puts it at (x, y) in the container, at the standard button size.
     */
    public void added(Container parent, int x, int y) {
        // The width comes from getPreferredSize, so a text button gets at least the standard
        // width. The height is fixed at 22 scaled pixels.
        EBeanUtilities.added(this, parent, x, y, getPreferredSize().width, UIConstants.DPIAdjust(22));
    }

    /**
     * A button with text is at least the standard button width; dialogs lay out buttons by this width. A caption that
     * fits (see getInsets) the width dialogs leave for a standard button (74) keeps the button within it.
     */
    @Override
    public java.awt.Dimension getPreferredSize() {
        java.awt.Dimension size = super.getPreferredSize();
        // This is skipped when a preferred size was set explicitly, so setPreferredSize still
        // wins.
        if (getText() != null && !getText().isEmpty() && !isPreferredSizeSet()) {
            int slot = UIConstants.DPIAdjust(74);
            // The width is at least 72 scaled pixels. If the natural width is over the 74 slot but
            // the caption plus 2 pixels still fits, the width snaps to 74 and getInsets trims the
            // margins. At 100% scale, a natural width of 80 with a 60-pixel caption gives 74.
            size.width = Math.max(size.width, UIConstants.DPIAdjust(72));
            if (size.width > slot && getFontMetrics(getFont()).stringWidth(getText()) + 2 <= slot) {
                size.width = slot;
            }
        }
        return size;
    }

    /**
     * A text button laid out narrower than its caption and insets gives up side insets (down to none), so the caption
     * fits in the width the dialog gives it.
     */
    @Override
    public java.awt.Insets getInsets() {
        java.awt.Insets in = super.getInsets();
        // Only text buttons without an icon that already have a width are adjusted; before layout
        // the width is 0.
        if (getWidth() > 0 && getIcon() == null && getText() != null) {
            int room = getWidth() - getFontMetrics(getFont()).stringWidth(getText());
            if (room < in.left + in.right) {
                // The spare room is split, with left taking the floor half. A 74-wide button with
                // a 70-pixel caption and insets of 5+5 gets 2 and 2. Negative room gives zero
                // insets on both sides.
                in.left = Math.max(0, room / 2);
                in.right = Math.max(0, room - in.left);
            }
        }
        return in;
    }

    /**
     * Puts it at (x, y) in the container at the standard button size; remembers owner if it is a dialog (see setDialog).
     */
    public void added(Container parent, int x, int y, Object owner) {
        added(parent, x, y);
        if (owner instanceof EDialog) {
            setDialog((EDialog) owner);
        }
    }

    /**
     * Puts it at (x, y) in the container, width wide (standard width when <= 0), standard height, and remembers the dialog.
     */
    public void added(Container parent, int x, int y, int width, EDialog dialog) {
        if (width <= 0) {
            // A non-positive width means the standard size.
            added(parent, x, y);
        } else {
            EBeanUtilities.added(this, parent, x, y, width, UIConstants.DPIAdjust(22));
        }
        setDialog(dialog);
    }

    /**
     * Remembers the dialog: the button becomes its default button when focused (Enter presses it),
     * and on focus loss the dialog's OK button is default again.
     */
    public void setDialog(EDialog dialog) {
        // The focus listener is added only for the first non-null dialog. Later calls only replace
        // the field, which the listener reads each time.
        if (this.dialog == null && dialog != null) {
            addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    EButton.this.dialog.getRootPane().setDefaultButton(EButton.this);
                }

                public void focusLost(FocusEvent e) {
                    EDialog d = EButton.this.dialog;
                    // The default is handed back only if this button still holds it, so another
                    // button's claim is not undone.
                    if (d.getRootPane().getDefaultButton() == EButton.this) {
                        d.getRootPane().setDefaultButton(d.getOkButton());
                    }
                }
            });
        }
        this.dialog = dialog;
    }

    /**
     * Makes it a drop-down button: draws an arrow at the right; with the focus on it, Down notifies listener like a click.
     */
    public void setPopupListener(ActionListener listener) {
        // The Down binding is installed only on the first call; later calls replace the listener
        // that the action reads.
        if (popupListener == null) {
            getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "popup");
            getActionMap().put("popup", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    // The event carries this button as its source and its action command, like a
                    // click.
                    popupListener.actionPerformed(new ActionEvent(EButton.this,
                        ActionEvent.ACTION_PERFORMED, getActionCommand()));
                }
            });
        }
        popupListener = listener;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (popupListener != null) {
            // The arrow is a downward triangle 2s+1 wide and s+1 tall, its left point 8+s scaled
            // pixels from the right edge. With s=3 on a 74x22 button it spans x 63 to 70 and y 9
            // to 13.
            int s = UIConstants.DPIAdjust(3);
            int x = getWidth() - UIConstants.DPIAdjust(8) - s;
            int y = (getHeight() - s) / 2;
            g.setColor(isEnabled() ? Color.DARK_GRAY : Color.GRAY);
            g.fillPolygon(new int[] {x, x + 2 * s + 1, x + s}, new int[] {y, y, y + s + 1}, 3);
        }
    }
}
