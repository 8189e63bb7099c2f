/*
 * Range input made of an ETextField and an optional arrow button in a BorderLayout panel. The
 * first press of the button makes collapse move this panel alone into a fresh content pane and
 * pack the dialog, remembering the old parent, bounds and content pane. The second press puts
 * everything back, and whether home is null decides which of the two happens. With absolute on, a
 * focus-loss listener rewrites the cell references in the text with a regex, and getCellAddress
 * hands the text to ReferenceParser.
 */
package emo.ebeans;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Cell range field: editor takes a range (such as Sheet1!$A$1:$B$5); the collapse button at the right shrinks the dialog
 * to this field alone, to pick a range in the sheet, and restores it on a second press.
 */
public class ERange extends JPanel {
    /** Cell reference, such as A1 or $B$2. */
    private static final Pattern CELL = Pattern.compile("(?<![$\\w.])\\$?([A-Za-z]{1,3})\\$?(\\d+)(?![\\w(])");

    /** The editor. */
    public final ETextField editor;

    /**
     * Always created, even when not shown, so setEnabled and collapse use it without null checks.
     */
    private final BasicArrowButton button;

    /**
     * Set by added or setDialog; collapse does nothing while it is null.
     */
    private EDialog dialog;

    /** When true, references become absolute on focus loss. */
    private boolean absolute;

    /** Container and place of this field and the dialog's content and place before collapsing; home is null when not collapsed. */
    private Container home, content;

    /**
     * Bounds of this panel within home and of the whole dialog, saved at collapse so both can be
     * restored exactly.
     */
    private Rectangle homeBounds, dialogBounds;

    /**
     * @param flags range type flags, used by the cell model when parsing the range
     */
    public ERange(String text, int width, int flags) {
        this(text, width, true);
    }

    /**
     * @param text the initial range
     * @param width the width (collapse button included)
     * @param button whether to show the collapse button
     */
    public ERange(String text, int width, boolean button) {
        super(new BorderLayout());
        editor = new ETextField(text, 0);
        this.button = new BasicArrowButton(SwingConstants.NORTH);
        // The width is fixed; a height of 0 is harmless because BorderLayout stretches an east
        // component to the panel height.
        this.button.setPreferredSize(new Dimension(UIConstants.DPIAdjust(20), 0));
        // Not focusable, so clicking it doesn't take the focus from the editor; collapse also
        // requests focus for the editor afterward.
        this.button.setFocusable(false);
        this.button.addActionListener(e -> collapse());
        add(editor, BorderLayout.CENTER);
        if (button) {
            // Without the button the editor fills the whole width.
            add(this.button, BorderLayout.EAST);
        }
        editor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent e) {
                if (absolute) {
                    // The pattern takes an optional $, one to three letters, an optional $ and
                    // digits, rejecting a preceding $, word char or dot and a following word char
                    // or '('. So A1 becomes $A$1, $B2 becomes $B$2, SUM(A1) becomes SUM($A$1),
                    // $A$1 stays the same, and LOG10( is left alone.
                    Matcher m = CELL.matcher(editor.getText());
                    String s = m.replaceAll("\\$$1\\$$2");
                    // The text is set only when something was rewritten, avoiding a needless
                    // document event and caret move.
                    if (!s.equals(editor.getText())) {
                        editor.setText(s);
                    }
                }
            }
        });
        // The given width includes the button; the height is the standard row.
        setPreferredSize(new Dimension(width, UIConstants.DPIAdjust(22)));
        setSize(getPreferredSize());
    }

    /**
     * Adds it with its caption label to the container, see ETextComponent.added; dialog is the one that collapses.
     */
    public void added(Container parent, int x, int y, JComponent label, int labelWidth, EDialog dialog) {
        // The panel is what gets placed, while the editor is passed as the label's target, so the
        // mnemonic focuses the text field rather than the panel.
        ETextComponent.added(this, editor, parent, x, y, label, labelWidth, getPreferredSize().width,
            getPreferredSize().height, dialog);
        this.dialog = dialog;
    }

    public String getText() {
        return editor.getText();
    }

    public void setText(String text) {
        editor.setText(text);
    }

    /**
     * Both children are set explicitly, since disabling a JPanel doesn't disable its children.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editor.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    /**
     * Focus goes to the editor, the only focusable part.
     */
    public void grabFocus() {
        editor.grabFocus();
    }

    /**
     * Sets the caption label: its mnemonic passes the focus to the editor.
     */
    public void setTitleLabel(ELabel label) {
        editor.setTitleLabel(label);
    }

    /**
     * Sets the dialog it is in: the collapse button shrinks it and the caption label's mnemonic is registered there.
     */
    public void setDialog(EDialog dialog) {
        this.dialog = dialog;
        // Also gives the dialog to the editor, which added does not do.
        editor.setDialog(dialog);
    }

    /**
     * When true, cell references in the editor become absolute (A1 becomes $A$1) on focus loss.
     */
    public void setAbsolute(boolean absolute) {
        this.absolute = absolute;
    }

    /** Collapses or restores the dialog. */
    private void collapse() {
        // Without a dialog there is nothing to shrink, so the button does nothing.
        if (dialog == null) {
            return;
        }
        if (home == null) {
            // home is saved first and doubles as the collapsed flag tested above.
            home = getParent();
            homeBounds = getBounds();
            content = dialog.getContentPane();
            dialogBounds = dialog.getBounds();
            JPanel only = new JPanel(new BorderLayout());
            // Adding this panel to the new one removes it from home, since an AWT component has
            // only one parent.
            only.add(this);
            dialog.setContentPane(only);
            // pack sizes the dialog to this panel's preferred size, the given width by one row,
            // plus the dialog's decorations.
            dialog.pack();
            // The arrow flips so the next press reads as restore.
            button.setDirection(SwingConstants.SOUTH);
        } else {
            // Re-added to home, and the saved bounds put it back where it was.
            home.add(this);
            setBounds(homeBounds);
            dialog.setContentPane(content);
            // The exact saved bounds are restored rather than packing, so any move or resize made
            // while collapsed is undone.
            dialog.setBounds(dialogBounds);
            // Lays out the old content again after the content pane swap.
            dialog.validate();
            // Cleared so that the next press collapses again.
            home = null;
            button.setDirection(SwingConstants.NORTH);
        }
        // Both branches leave the focus in the editor, so typing can go on at once.
        editor.requestFocus();
    }

    /**
     * The reference entered (emo.doors.CellAddress); null when it is not a reference.
     */
    public Object getCellAddress() {
        return emo.doors.formula.ReferenceParser.parse(getText());
    }
}
