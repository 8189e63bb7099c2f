/*
 * A JComboBox built on a given model, with an ETextField as its editor and an optional fixed width
 * at the standard height. Selection events all leave through fireActionEvent. There a QUIET bit in
 * mode swallows exactly one event, and a picking flag, set by a mouse listener that updateUI puts
 * on the popup list, closes the list before a choice made with the mouse is reported. The nested
 * UI class lets a subclass supply its own arrow button through the button field.
 */
package emo.ebeans;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Combo box of a width given at construction, with an optional caption label; when editable the editor is an ETextField.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class EComboBox extends JComboBox {
    /** Mode bit: the next selection change fires no ActionEvent (e.g. the drop-down list already handled the item). */
    private static final int QUIET = 4;

    /** The arrow button; EComboBox.UI uses it when not null. */
    protected JButton button;

    // Mode bits set by setMode; fireActionEvent clears QUIET after one use and leaves the other
    // bits as they are.
    private int mode;

    /** The editor (shown when editable); callers read and write its text directly. */
    public final ETextField editor;

    public EComboBox() {
        this(new DefaultComboBoxModel(), 0);
    }

    public EComboBox(int width) {
        this(new DefaultComboBoxModel(), width);
    }

    public EComboBox(Object[] items, int width) {
        this(new DefaultComboBoxModel(items), width);
    }

    /**
     * @param tip the tooltip text
     */
    public EComboBox(Object[] items, int width, String tip) {
        this(items, width);
        setToolTipText(tip);
    }

    public EComboBox(Vector items, int width) {
        this(new DefaultComboBoxModel(items), width);
    }

    /**
     * @param width the width, the preferred width when <= 0
     */
    public EComboBox(ComboBoxModel model, int width) {
        super(model);
        setFont(UIConstants.FONT);
        editor = new ETextField();
        editor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 2, 0, 0));
        setEditor(editor);
        if (width > 0) {
            // A positive width fixes both the preferred size and the current size, so the box has
            // that size even before layout. Otherwise the look-and-feel size stands.
            setPreferredSize(new Dimension(width, UIConstants.DPIAdjust(22)));
            setSize(getPreferredSize());
        }
    }

    /**
     * Puts it at (x, y) in the container, at the width given at construction and the standard height.
     */
    public void added(Container parent, int x, int y) {
        EBeanUtilities.added(this, parent, x, y, getPreferredSize().width, UIConstants.DPIAdjust(22));
    }

    /**
     * Adds it with its caption label to the container, see ETextComponent.added; the label's mnemonic goes to dialog (may be null).
     */
    public void added(Container parent, int x, int y, JComponent label, int labelWidth, EDialog dialog) {
        ETextComponent.added(this, this, parent, x, y, label, labelWidth, getPreferredSize().width,
            UIConstants.DPIAdjust(22), dialog);
    }

    /**
     * Text of the selected item; when editable the editor's text; an empty string if none.
     */
    public String getSelectedText() {
        // When the box is editable the editor's item is read, so text that was typed but not yet
        // committed to the selection counts.
        Object item = isEditable() ? getEditor().getItem() : getSelectedItem();
        return item == null ? "" : item.toString();
    }

    /**
     * Shows text not in the list in an editable combo box (such as a number with a unit).
     */
    public void setToolbarItem(String text) {
        // An editable JComboBox accepts a selected item that is not in the model, so the text is
        // shown without being added to the list.
        setSelectedItem(text);
    }

    /**
     * Sets the mode: 4 means the next selection change fires no ActionEvent.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    protected void fireActionEvent() {
        if ((mode & QUIET) != 0) {
            // The bit is cleared before returning, so only the next event is dropped and later
            // ones fire normally.
            mode &= ~QUIET;
            return;
        }
        // An item was picked with the mouse in the popup list: close the list first, so listeners get a settled choice
        if (picking && isPopupVisible()) {
            setPopupVisible(false);
        }
        super.fireActionEvent();
    }

    /** The mouse was pressed on the popup list and not yet released. */
    private boolean picking;

    @Override
    public void updateUI() {
        super.updateUI();
        // updateUI runs in the JComboBox constructor and on every look-and-feel change. In
        // BasicComboBoxUI accessible child 0 is the popup, so each new popup's list gets the press
        // and release tracker.
        Object popup = getUI().getAccessibleChild(this, 0);
        if (popup instanceof javax.swing.plaf.basic.ComboPopup) {
            ((javax.swing.plaf.basic.ComboPopup) popup).getList().addMouseListener(new java.awt.event.MouseAdapter() {
                public void mousePressed(java.awt.event.MouseEvent e) {
                    picking = true;
                }

                public void mouseReleased(java.awt.event.MouseEvent e) {
                    picking = false;
                }
            });
        }
    }

    /**
     * Creates the arrow button.
     */
    protected JButton createButton() {
        return new BasicArrowButton(SwingConstants.SOUTH);
    }

    /**
     * Combo box look: the arrow button is the combo box's button, when it has one.
     */
    public static class UI extends BasicComboBoxUI {
        protected JButton createArrowButton() {
            // Falls back to the basic arrow when the combo box is not an EComboBox or its button
            // field is still null.
            JButton b = comboBox instanceof EComboBox ? ((EComboBox) comboBox).button : null;
            return b != null ? b : super.createArrowButton();
        }
    }
}
