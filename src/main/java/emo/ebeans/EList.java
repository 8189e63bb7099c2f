/*
 * Single-selection list that wraps itself in a JScrollPane whose scroll-bar policies come from its
 * flags, optionally tied to a caption label and a dialog. processEvent records whether user input,
 * not code, altered the selection by comparing the selected indices before and after each event.
 * processMouseEvent can add the platform shortcut modifier to clicks for toggle-style selection,
 * and after a double-click on an item it presses the dialog's ok button. The dialog is stored only
 * by the six-argument added, so double-click and setTitleLabel's registration depend on that call
 * having run first.
 */
package emo.ebeans;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * List placed in its own scroll pane. Double-clicking an item presses the dialog's OK button (can be turned off).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class EList extends JList {
    /** Width and height of the scroll pane; the preferred size when <= 0. */
    private final int width, height;

    /** When true the vertical scroll bar always shows, else only when needed. */
    private final boolean vScroll;

    // hScroll allows the horizontal bar, autoControl makes clicks act as shortcut-modified, and
    // doubleClick (on by default) lets a double-click press OK.
    private boolean hScroll, autoControl, doubleClick = true;

    /** True once the user (mouse, keyboard) changed the selection. */
    private boolean changed;

    // Null until the six-argument added runs; while null, double-click presses nothing and
    // setTitleLabel registers with a null dialog.
    private EDialog dialog;

    public EList(ListModel model) {
        this(model, 0, 0, false);
    }

    public EList(int width, int height) {
        this(new DefaultListModel(), width, height, false);
    }

    public EList(Object[] items, int width, int height, boolean vScroll) {
        this(new DefaultListModel(), width, height, vScroll);
        setListData(items);
    }

    public EList(java.util.Vector items, int width, int height, boolean vScroll) {
        this(new DefaultListModel(), width, height, vScroll);
        setListData(items);
    }

    /**
     * @param width the scroll pane width, the preferred width when <= 0
     * @param height the scroll pane height, the preferred height when <= 0
     * @param vScroll when true the vertical scroll bar always shows
     */
    public EList(ListModel model, int width, int height, boolean vScroll) {
        super(model);
        this.width = width;
        this.height = height;
        this.vScroll = vScroll;
        setFont(UIConstants.FONT);
        // Callers that want multi-select, and with it setAutoControl, must change the selection
        // mode after construction.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /** The scroll pane around this list, null if none. */
    private JScrollPane scrollPane() {
        // A list inside a JScrollPane is the viewport's child, so the pane is the grandparent; any
        // other parent chain gives null.
        return getParent() != null && getParent().getParent() instanceof JScrollPane
            ? (JScrollPane) getParent().getParent() : null;
    }

    /** Shows or hides the list with its scroll pane. */
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // The pane, not the list, is the child of the layout container, so hiding only the list
        // would leave an empty framed pane behind.
        if (scrollPane() != null) {
            scrollPane().setVisible(visible);
        }
    }

    /**
     * Puts this list's scroll pane at (x, y) in the container.
     */
    public void added(Container parent, int x, int y) {
        added(parent, x, y, null, 0, null);
    }

    /**
     * Adds it with its caption label (see ETextComponent.added; the mnemonic goes to dialog); double-click presses dialog's OK.
     * When the container is this list's scroll pane, only sets the label and the dialog.
     */
    public void added(Container parent, int x, int y, JComponent label, int labelWidth, EDialog dialog) {
        this.dialog = dialog;
        // Reuses an existing pane, so calling added twice doesn't nest a second scroll pane; the
        // policies are reapplied either way.
        JScrollPane pane = scrollPane();
        if (pane == null) {
            pane = new JScrollPane(this);
        }
        pane.setVerticalScrollBarPolicy(vScroll ? JScrollPane.VERTICAL_SCROLLBAR_ALWAYS
            : JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        pane.setHorizontalScrollBarPolicy(hScroll ? JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
            : JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Passing the list's own pane as the parent means it is already placed: only the label is
        // registered and nothing is added again.
        if (pane == parent) {
            if (label instanceof JLabel) {
                ETextComponent.register(dialog, (JLabel) label, this);
            }
            return;
        }
        // The pane is the component placed, while this list is the one tied to the label, at the
        // width and height given to the constructor.
        ETextComponent.added(pane, this, parent, x, y, label, labelWidth, width, height, dialog);
    }

    /**
     * Double-click no longer presses the dialog's OK button.
     */
    public void disableDoubleClick() {
        doubleClick = false;
    }

    /**
     * Shows the horizontal scroll bar when items are wider than the list.
     */
    public void needHorScroll() {
        // Also stored, so a later added call builds or updates the pane with the as-needed policy.
        hScroll = true;
        if (scrollPane() != null) {
            scrollPane().setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
    }

    /**
     * When true a click adds or removes the item (as with Ctrl held), for multi-select lists.
     */
    public void setAutoControl(boolean auto) {
        autoControl = auto;
    }

    /**
     * Sets the caption label: its mnemonic passes the focus to this list.
     */
    public void setTitleLabel(ELabel label) {
        ETextComponent.register(dialog, label, this);
    }

    /**
     * Selects or deselects item index (from 0); in a single-select list selecting one clears the old selection.
     */
    public void setSelected(boolean selected, int index) {
        if (selected) {
            // In SINGLE_SELECTION mode the selection model replaces the old item, so this moves
            // the selection rather than adding to it.
            addSelectionInterval(index, index);
        } else {
            // Goes to the selection model directly, bypassing this class's removeSelectionInterval
            // override, so code can deselect an item even in single-selection mode.
            getSelectionModel().removeSelectionInterval(index, index);
        }
    }

    /**
     * Ctrl+click and Ctrl+Space leave a single-selection list's item selected.
     */
    public void removeSelectionInterval(int index0, int index1) {
        // Multi-selection lists keep the standard behavior; code that must clear an item in single
        // mode uses setSelected(false, i).
        if (getSelectionMode() != ListSelectionModel.SINGLE_SELECTION) {
            super.removeSelectionInterval(index0, index1);
        }
    }

    /**
     * Whether item index (from 0) is selected.
     */
    public boolean isSelected(int index) {
        return isSelectedIndex(index);
    }

    /**
     * Whether the user changed the selection by mouse or keyboard (selections set by code don't count).
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * Texts of the selected items, in list order.
     */
    public String[] getAllSelected() {
        int[] rows = getSelectedIndices();
        String[] texts = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // String.valueOf turns a null element into the text "null" instead of throwing; with
            // nothing selected the result is an empty array.
            texts[i] = String.valueOf(getModel().getElementAt(rows[i]));
        }
        return texts;
    }

    protected void processEvent(AWTEvent e) {
        // A snapshot is taken before dispatch, because only the before-and-after comparison shows
        // whether this event moved the selection.
        int[] old = getSelectedIndices();
        super.processEvent(e);
        // Only InputEvents count, so selection changes made by code between events never set the
        // flag; once set it stays true, since nothing here resets it.
        changed |= e instanceof InputEvent && !Arrays.equals(old, getSelectedIndices());
    }

    protected void processMouseEvent(MouseEvent e) {
        // Enter and exit events are skipped and Shift clicks keep range selection; with Ctrl as
        // the shortcut key, a plain click on an unselected item then adds it instead of replacing
        // the selection.
        if (autoControl && !e.isShiftDown() && e.getID() != MouseEvent.MOUSE_ENTERED
            && e.getID() != MouseEvent.MOUSE_EXITED) {
            // A new event is built because a MouseEvent's modifiers can't be changed; ORing in
            // getMenuShortcutKeyMaskEx makes Swing treat the click as a toggle.
            e = new MouseEvent(this, e.getID(), e.getWhen(), e.getModifiersEx()
                | Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(), e.getX(), e.getY(), e.getClickCount(),
                e.isPopupTrigger(), e.getButton());
        }
        super.processMouseEvent(e);
        // Checked after the normal handling, so the clicked item is already selected;
        // locationToIndex returns the nearest cell and is negative only when there is no item,
        // such as in an empty list.
        if (e.getID() == MouseEvent.MOUSE_CLICKED && e.getClickCount() == 2 && doubleClick && dialog != null
            && dialog.ok != null && dialog.ok.isEnabled() && locationToIndex(e.getPoint()) >= 0) {
            dialog.ok.doClick();
        }
    }
}
